// Stand-in for the data-binding runtime's DataBindingUtil: inflates a layout and builds its binding class.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (T) DataBinderMapperImpl.bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Binds the last child only; the library binds all added views, or view for null parent.
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return (T) DataBinderMapperImpl.bind(root, layoutId);
    }
}
