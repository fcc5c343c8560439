/*
 * Immutable parameter object built through a fluent Builder. Each setter stores one value and
 * returns the builder, and build copies the four references into a new AdParamsBean that exposes
 * only getters. Values never set stay null, because build does not check for them.
 */
package com.evlavo.bean;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What AdLoadHelper needs to show one advert. Without a container the advert is a dialog.
 */
public class AdParamsBean {

    private AppCompatActivity activity;
    private Context context;
    private AdvMsgBean model;
    private FrameLayout container;

    /**
     * Private, so instances come only from Builder.build. A later setter call on the same builder
     * does not change a bean that was already built.
     */
    private AdParamsBean(Builder builder) {
        activity = builder.activity;
        context = builder.context;
        model = builder.model;
        container = builder.container;
    }

    public AppCompatActivity getActivity() { return activity; }

    public Context getContext() { return context; }

    public AdvMsgBean getModel() { return model; }

    public FrameLayout getContainer() { return container; }

    public static class Builder {
        private AppCompatActivity activity;
        private Context context;
        private AdvMsgBean model;
        private FrameLayout container;

        public Builder setActivity(AppCompatActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setModel(AdvMsgBean model) {
            this.model = model;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public AdParamsBean build() {
            return new AdParamsBean(this);
        }
    }
}
