/*
 * Wraps an AppCompatActivity's content so that, below Lollipop, the status bar is translucent and
 * the content sits in a vertical LinearLayout between a top and a bottom placeholder. On Lollipop
 * and later every setContentView overload simply defers to the superclass. setContentView(int)
 * inflates the layout and routes it to setContentView(View). Both View overloads build the wrapper
 * only while layoutState is 0, and they add the top placeholder only when placeholderParams is
 * set.
 */
package com.telratro.weather.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FragmentActivityZTE extends AppCompatActivity {
    private LinearLayout topPlaceholder;
    private LinearLayout bottomPlaceholder;
    /**
     * Wrapping in setContentView happens only while this is 0; any other value passes the view
     * straight through.
     */
    private int layoutState = 0;
    /**
     * While null, the top placeholder is left out of the wrapper entirely.
     */
    private LinearLayout.LayoutParams placeholderParams = null;
    private int topPadding = 0;
    private Drawable statusBarBackground = null;
    private int bottomPadding = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholders exist only below Lollipop, and the wrapping code dereferences them, so on
        // those versions setContentView must be called after this onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            topPlaceholder =  new LinearLayout(this);
            bottomPlaceholder = new LinearLayout(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            super.setContentView(layoutResID) ;
        }else{
            try {
                // Inflated with no parent, so the layout's root params are not applied here; the
                // wrapper assigns its own.
                View content = ((LayoutInflater) getSystemService(
                        LAYOUT_INFLATER_SERVICE)).inflate(layoutResID,null);
                setContentView(content);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            super.setContentView(view);
        }else if(layoutState == 0){
            LinearLayout resLayout = new LinearLayout(this);
            resLayout.setOrientation(LinearLayout.VERTICAL);
            // Removing the placeholder from any earlier wrapper lets setContentView be called
            // again; adding a view that still has a parent throws IllegalStateException.
            if(null != topPlaceholder.getParent())
            {
                ((ViewGroup)topPlaceholder.getParent()).removeView(topPlaceholder);
            }
            if(placeholderParams != null){
                resLayout.addView(topPlaceholder,placeholderParams);
            }

            if(null != view.getParent())
            {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Full width with weight 1, so the content takes the vertical space left over by the
            // placeholders.
            resLayout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,1));

            if(null != bottomPlaceholder.getParent())
            {
                ((ViewGroup)bottomPlaceholder.getParent()).removeView(bottomPlaceholder);
            }
            // The bottom placeholder is always added, unlike the top one, which needs
            // placeholderParams.
            resLayout.addView(bottomPlaceholder);
            super.setContentView(resLayout);
        }else{
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            super.setContentView(view,params);
        }else if(layoutState == 0){
            LinearLayout resLayout = new LinearLayout(this);
            resLayout.setOrientation(LinearLayout.VERTICAL);
            if(null != topPlaceholder.getParent())
            {
                ((ViewGroup)topPlaceholder.getParent()).removeView(topPlaceholder);
            }
            if(placeholderParams != null){
                resLayout.addView(topPlaceholder,placeholderParams);
            }

            if(null != view.getParent())
            {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            resLayout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,1));

            if(null != bottomPlaceholder.getParent())
            {
                ((ViewGroup)bottomPlaceholder.getParent()).removeView(bottomPlaceholder);
            }
            resLayout.addView(bottomPlaceholder);

            // The caller's params are applied to the wrapper; the inner view keeps its own
            // weighted params.
            super.setContentView(resLayout,params);
        }else{
            super.setContentView(view,params);
        }
    }
}
