/*
 * Compound search box inflated from a layout that holds an input field and a clear icon. Typing
 * toggles the icon's visibility. Tapping the icon empties the field and reports onClear. The
 * keyboard's done action reports onDone with the current text and hides the keyboard.
 * mLastSearchWord is shared by these handlers: it suppresses a repeated onDone for an unchanged
 * query and is reset on clear and on detach.
 */
package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.utils.TelephoneUtil;

public class SearchView extends FrameLayout {

    private OnActionListener mOnActionListener;
    private EditText  search_ed;
    private ImageView clear_iv;
    private Context   mContext;

    /**
     * Last text passed to onDone. Null means nothing has been searched since the last clear or
     * detach, and equals against null is false, so the next done always fires.
     */
    private String mLastSearchWord;//最后搜索内容

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContext = getContext();
        inflate(mContext, R.layout.ixriza_common_search_view, this);
        search_ed = (EditText) findViewById(R.id.search_ed);
        clear_iv = (ImageView) findViewById(R.id.clear_iv);

        // The field asks for focus as soon as the view is built.
        search_ed.requestFocus();

        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows only while the field has text; deleting the last character hides
                // it again.
                clear_iv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText triggers the watcher, which hides the icon. Clearing the remembered word
                // then lets a search for the same text after a clear reach onDone again.
                search_ed.setText("");
                mLastSearchWord = null;
                if (mOnActionListener != null) {
                    mOnActionListener.onClear();
                }
            }
        });
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the done action is consumed. Other IME actions return false, so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    if (mOnActionListener != null) {
                        String words = search_ed.getText().toString();
                        // Example: submitting cat and then pressing done again on cat skips onDone
                        // but still closes the keyboard, while editing it to cats fires again.
                        // With no listener set, done is consumed, nothing is remembered and the
                        // keyboard stays open.
                        if (!words.equals(mLastSearchWord)) {
                            mOnActionListener.onDone(words);
                            mLastSearchWord = words;
                        }
                        TelephoneUtil.closeInput(SearchView.this);//收起键盘
                    }
                }
                return handled;
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Because the last word is forgotten on detach, a view that is attached again reports the
        // same query afresh.
        mLastSearchWord = null;
    }

    /**
     * Returns the field's live Editable, so changes made through it alter the field and fire the
     * watcher.
     */
    public Editable getText() {
        return search_ed != null ? search_ed.getText() : null;
    }

    /**
     * 设置搜索监听
     */
    public void setOnActionDoneListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * onClear fires after the clear icon empties the field. onDone receives the submitted text
     * when it differs from the last submission.
     */
    public interface OnActionListener {
        void onClear();

        void onDone(String words);
    }
}
