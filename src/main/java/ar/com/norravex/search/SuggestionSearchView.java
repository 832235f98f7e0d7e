/*
 * Implements a search overlay with a text field, back and clear buttons, a suggestion list and a
 * dimming overlay; it starts hidden. It opens through showSearch, either directly or from a menu
 * item. Each text change runs the suggestion adapter's filter, and onFilterComplete shows or hides
 * the list. Choosing a suggestion goes through onItemClickCallback and setQuery to
 * handleSubmitQuery, which logs an analytics event and passes the suggestion to the listener. init
 * must attach an adapter, which has to implement Filterable, before typing filters anything;
 * mIsOpen tracks the open state and mIgnoreNextTextChange stops filtering while text is set from
 * code.
 */
package ar.com.norravex.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/** @noinspection UnusedDeclaration*/

public class SuggestionSearchView<T> extends FrameLayout implements View.OnClickListener, TextWatcher,
        Filter.FilterListener {

    protected ImageButton mBtBack;
    protected ImageButton mBtClear;
    protected EditText mETSearchText;
    protected OnSearchViewListener mListener;
    protected ViewGroup mSearchTopBar;
    private RecyclerView mRvSuggestion;
    /**
     * Set true once the view is shown (at the end of the reveal when animated) and false by
     * closeSearch; showSearch returns early while it is true.
     */
    private boolean mIsOpen = false;
    private View mVOverlay;
    /**
     * Set only inside onItemClickCallback, around the programmatic setText, so onTextChanged skips
     * the clear button, overlay and filter work for that change.
     */
    private boolean mIgnoreNextTextChange = false;

    //***************************
    // Constructors
    //***************************

    public SuggestionSearchView(Context context, AttributeSet attrs) {
        // Uses a defStyleAttr of 0, so no theme default style applies; initView must run before
        // any public method touches the child views.
        super(context, attrs, 0);
        initView();
    }

    //***************************
    // Public Methods
    //***************************

    public void setMenuItem(MenuItem item) {
        // Opens with the reveal animation and returns true so the menu click counts as consumed.
        item.setOnMenuItemClickListener(item1 -> {
            showSearch(true);
            return true;
        });
    }

    public void showSearch(boolean animate) {
        if (mIsOpen) {
            // Search is already open, nothing to do.
            return;
        }

        // Both paths call onSearchViewShown. The animated path does it, and sets mIsOpen and
        // focus, when the reveal ends.
        if (animate) {
            setVisibleWithAnimation();
        } else {
            mIsOpen = true;
            setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.onSearchViewShown();
            }
            mETSearchText.requestFocus();
        }
        // The keyboard request and overlay run immediately on both paths, not after the animation
        // ends.
        showKeyboard(mETSearchText);
        mVOverlay.setVisibility(View.VISIBLE);
    }

    public void closeSearch() {
        // Clearing the text below fires onTextChanged, which starts a filter on the empty string;
        // the listener is told last, after mIsOpen is already false.
        setVisibility(View.GONE);

        hideKeyboard(mETSearchText);
        mETSearchText.getEditableText().clear();

        mIsOpen = false;

        if (mListener != null) {
            mListener.onSearchViewClosed();
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * A non-null suggestion writes its label, which fires onTextChanged unless the ignore flag is
     * set, and then submits it; null only clears the text, which is how the clear button works.
     */
    public void setQuery(Suggestion suggestion) {
        if (suggestion != null) {
            mETSearchText.setText(suggestion.getLabel());
            handleSubmitQuery(suggestion);
        } else {
            mETSearchText.setText("");
        }
    }

    /**
     * The view is made visible before the reveal starts so there is something to animate; the end
     * callback sets the open state, notifies the listener and moves focus.
     */
    private void setVisibleWithAnimation() {
        AnimationUtil.AnimationListener animationListener = new AnimationUtil.AnimationListener() {

            public boolean onAnimationStart(View view) {
                return false;
            }

            public boolean onAnimationEnd(View view) {
                mIsOpen = true;
                if (mListener != null) {
                    mListener.onSearchViewShown();
                }
                mETSearchText.requestFocus();
                return false;
            }

            public boolean onAnimationCancel(View view) {
                return false;
            }
        };
        setVisibility(View.VISIBLE);
        AnimationUtil.reveal(this, animationListener);
    }

    //***************************
    // Initialization
    //***************************

    private void initView() {
        // Inflates into this layout; the view stays GONE until showSearch, and both buttons, the
        // text field and the overlay send clicks to onClick.
        LayoutInflater.from(getContext()).inflate(R.layout.search_suggestions, this, true);
        mETSearchText = (EditText) findViewById(R.id.ed_search_text);
        mBtBack = (ImageButton) findViewById(R.id.bt_back);
        mBtClear = (ImageButton) findViewById(R.id.bt_clear);
        mSearchTopBar = (ViewGroup) findViewById(R.id.search_top_bar);
        setVisibility(View.GONE);
        mBtBack.setOnClickListener(this);
        mBtClear.setOnClickListener(this);
        mETSearchText.setOnClickListener(this);
        mETSearchText.addTextChangedListener(this);
        mRvSuggestion = (RecyclerView) findViewById(R.id.rv_suggestions);
        mVOverlay = findViewById(R.id.v_overlay);
        mVOverlay.setOnClickListener(this);
    }

    public void setHint(String hint) {
        if (mETSearchText != null)
            mETSearchText.setHint(hint);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "ri" shows the clear button, shows the overlay and filters on "ri"; empty text
        // makes the button INVISIBLE, so it keeps its space in the bar.
        if (mIgnoreNextTextChange)
            return;

        if (s.length() > 0) {
            mBtClear.setVisibility(View.VISIBLE);
        } else {
            mBtClear.setVisibility(View.INVISIBLE);
        }
        if(!mIgnoreNextTextChange) {
            mVOverlay.setVisibility(View.VISIBLE);
            startFilter(mETSearchText.getText().toString());
        }
    }

    //***************************
    // Private Methods
    //***************************

    private void handleSubmitQuery(Suggestion suggestion) {

        // The analytics event is logged only when a listener exists, with the action chosen by
        // isTorneo. A false return, or no listener, closes the search; a true return keeps it open
        // and only hides the keyboard.
        boolean isHandle = false;

        if (mListener != null) {

            if(suggestion.isTorneo()) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "OPEN_TOURNEY_SEARCH");
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("action", "OPEN_TEAM_SEARCH");
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);

            }

            isHandle = mListener.onQueryTextSubmit(suggestion);
        }

        if (!isHandle) {
            closeSearch();
        } else {
            hideKeyboard(mETSearchText);
        }
    }

    public void hideKeyboard(View view) {
        // Hiding uses the view's window token, so it has effect only while the view is attached.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        // Focus is taken first because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //***************************
    // Listeners & Callbacks
    //***************************

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        mListener = listener;
    }


    public void setBackground(Drawable drawable) {
        // Overrides the FrameLayout method so the drawable goes only to the top bar, not to the
        // whole overlay.
        mSearchTopBar.setBackground(drawable);
    }

    //***************************
    // ClickListener
    //***************************

    @Override
    public void onFilterComplete(int count) {
        // count is the size of the filter result; zero hides the list rather than showing an empty
        // one.
        if(count > 0) {
            showSuggestion();
        } else {
            hideSuggestion();
        }
    }

    @Override
    public void onClick(View v) {
        // Back and an overlay tap both close the search, clear routes through setQuery(null), and
        // a tap on the text field brings the overlay back and logs SEARCH_START.
        if (v.getId() == R.id.bt_back) {
            closeSearch();
        } else if (v.getId() == R.id.bt_clear) {
            setQuery(null);
        } else if (v.getId() == R.id.ed_search_text) {
            mVOverlay.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("action", "SEARCH_START");
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
        } else if(v.getId() == R.id.v_overlay) {
            closeSearch();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void showSuggestion() {
        mRvSuggestion.setVisibility(View.VISIBLE);
    }

    public void hideSuggestion() {
        mRvSuggestion.setVisibility(View.GONE);
    }

    /**
     * The adapter is cast to Filterable; filtering runs asynchronously and reports to
     * onFilterComplete. Before init sets an adapter this does nothing.
     */
    private void startFilter(String text) {
        RecyclerView.Adapter adapter = mRvSuggestion.getAdapter();
        if(adapter != null) {
            ((Filterable) adapter).getFilter().filter(text, this);
        }
    }

    public void onItemClickCallback(Suggestion suggestion) {
        // The flag brackets setQuery so its setText does not trigger a new filter; the cursor then
        // moves to the end of the label. setQuery may already have closed the search through
        // handleSubmitQuery.
        mIgnoreNextTextChange = true;
        setQuery(suggestion);
        if (mETSearchText.getText().length() > 0) {
            mETSearchText.setSelection(mETSearchText.getText().toString().length());
        }
        mIgnoreNextTextChange = false;
        hideSuggestion();
        mVOverlay.setVisibility(View.GONE);
    }


    public void activityCallback() {
        if (mListener != null) {
            mListener.activityCallback();
        }
    }

    /**
     * Sets the hint and builds a fresh SuggestionAdapter over the list; a null listener leaves any
     * listener already set in place.
     */
    public void init(OnSearchViewListener listener, String textHint, List<Suggestion> suggestions) {
        setHint(textHint);
        if(mRvSuggestion != null) {
            mRvSuggestion.setAdapter(new SuggestionAdapter(this, suggestions));
        }
        if (listener != null) {
            setOnSearchViewListener(listener);
        }
    }
}
