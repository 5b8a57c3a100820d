package com.lorsatix.mplus.knuh.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that acts as a radio group: the RadioButtons it holds are mutually
 * exclusive, so its children can be placed with RelativeLayout rules. As in Android's
 * RadioGroup, a child added without an id gets a generated one, and each check is reported
 * with the checked button's id.
 */
public class CustomRadioGroup extends RelativeLayout {
    private static final String TAG = "CustomRadioGroup";

    /**
     * Told when a button becomes the checked one, with its id.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Listens to every RadioButton child: a newly checked one unchecks the previous one.
     */
    private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Set while this group itself changes a button, so that change is not handled twice.
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                uncheckCurrent(id);
                setCheckedId(id);
            } else if (id == mCheckedId) {
                // The checked button was unchecked directly: none is checked now. Not reported,
                // as Android's RadioGroup reports only checks.
                mCheckedId = View.NO_ID;
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Every addView variant ends here. The id is given before the child is added, so a rule
     * naming the child's id can be made right after addView.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                uncheckCurrent(button.getId());
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(childListener);
        }
        super.addView(child, index, params);
    }

    /**
     * Unchecks the currently checked button unless it is newId.
     */
    private void uncheckCurrent(int newId) {
        if (mCheckedId != View.NO_ID && mCheckedId != newId) {
            View current = findViewById(mCheckedId);
            if (current instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) current).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
