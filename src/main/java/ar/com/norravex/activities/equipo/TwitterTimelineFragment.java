/*
 * A list fragment for a timeline screen. It keeps a query string from its arguments across
 * recreation and inflates a layout with an optional swipe-to-refresh container. Shortly after
 * becoming visible, it logs a screen-view analytics event. A single-thread scheduled executor
 * delays that logging by one second and is shut down in onDestroy. The refresh listener forwards
 * to refrescarTweets.
 */
package ar.com.norravex.activities.equipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.norravex.activities.core.MultiSwipeRefreshLayout;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TwitterTimelineFragment extends ListFragment {

	public static String QUERY_BUNDLE = "QUERY_BUNDLE";
	
	/**
	 * One thread per fragment instance, stopped only in onDestroy; after that, setUserVisibleHint
	 * schedules nothing more.
	 */
	protected final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	MultiSwipeRefreshLayout mSwipeRefreshLayout;

	String query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.initTwitter();

		if (savedInstanceState == null) {
			// getArguments() is dereferenced directly on first creation, so the fragment must be
			// created with arguments that hold QUERY_BUNDLE.
			query = getArguments().getString(QUERY_BUNDLE);
		} else {
			query = savedInstanceState.getString(QUERY_BUNDLE);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.timeline, container, false);

        // Find the SwipeRefreshLayout reference
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);

        // Set the color scheme of the SwipeRefreshLayout
		if (mSwipeRefreshLayout!=null) {
	        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
	                android.R.color.holo_orange_light,
	                android.R.color.holo_blue_light);
		}
		
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated fragment reads the query back from savedInstanceState instead
        // of from the arguments.
        outState.putString(QUERY_BUNDLE, query);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	  super.setUserVisibleHint(isVisibleToUser);

	  // The isShutdown check avoids scheduling after onDestroy, where schedule would throw
	  // RejectedExecutionException.
	  if (isVisibleToUser && !executor.isShutdown()) {
		  executor.schedule(() -> {
			  // Checked again on the executor thread after one second; if the fragment's menu is
			  // no longer visible by then, nothing is logged.
			  if (isMenuVisible()) {
				  logScreen();
			  }
		  }, 1, TimeUnit.SECONDS);
      }
	}

    private void logScreen() {
        Bundle params = new Bundle();
        params.putString("page", "TWITTERTIMELINEFRAGMENT");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("SCREENVIEW", params);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		if (mSwipeRefreshLayout!=null) {
			// Set up the SwipeRefreshLayout, specifying which children can trigger the pull gesture
			mSwipeRefreshLayout.setSwipeableChildren(android.R.id.list);
			// Attach Listeners
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			    @Override
			    public void onRefresh() {
			    	refrescarTweets();
			    }
			});
		}

		super.onViewCreated(view, savedInstanceState);
	}

	private void refrescarTweets() {
	}

}
