/*
 * Wraps screen content in a layout that can cover it with one of several overlays (loading
 * spinner, empty message, error panel, download progress or biometric panel), each inflated on
 * first use and afterwards only shown or hidden. Children added from outside are collected as
 * content unless their tag marks them as an overlay, and showState toggles that content list
 * together with the overlays. The requested state string is kept for getState. An optional error
 * background colour read from attributes is swapped in while the error or biometric panel shows,
 * and put back when the error or empty panel is hidden.
 */
package com.symevia.vendorapp.Common.CustomViews.ProgressActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevia.vendorapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends RelativeLayout
{
	public int backgroundColor;
	/**
	 * Root of whichever overlay layout was inflated last; each new overlay overwrites it, so only
	 * the per-overlay fields stay meaningful afterwards.
	 */
	public View inflatedView;
	public Drawable defaultBackground;

	public RelativeLayout errorLayout;
	public RelativeLayout emptyLayout;
	public FrameLayout loadingLayout;
	public FrameLayout downloadLayout;

	public TextView emptyTitle;
	public TextView emptyContent;

	public TextView errorTitle;
	public TextView errorContent;
	public Button errorButton;
	public ImageView errorImage;

	public ProgressBar progressBar;
	public TextView textViewTitle;

	public AVLoadingIndicatorView loadingIndicator;

	public LayoutInflater inflater;

	/**
	 * Every child passed to addView whose tag is not one of the three overlay tags; these views
	 * are shown for content and hidden under most overlays.
	 */
	public List<View> contentViews;

	/**
	 * Shared by all overlays and replaced each time one is first inflated; it is not kept for
	 * later use.
	 */
	public RelativeLayout.LayoutParams layoutParams;

	/**
	 * One of type_content, type_loading, type_empty, type_error, type_download or type_Biometric;
	 * any other string is stored but changes nothing on screen.
	 */
	public String state = "type_content";

	public ProgressActivity(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Created before any child arrives, since addView fills it while the XML children are
		// inflated into this layout.
		contentViews = new ArrayList<>();


		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressActivity);


		a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorImageWidth, 308);
		a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorImageHeight, 308);

		a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorTitleTextSize, 15);
		a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorContentTextSize, 14);
		a.getColor(R.styleable.ProgressActivity_progressErrorTitleTextColor, Color.BLACK);
		a.getColor(R.styleable.ProgressActivity_progressErrorContentTextColor, Color.BLACK);
		a.getColor(R.styleable.ProgressActivity_progressErrorButtonTextColor, Color.BLACK);

		// TRANSPARENT, the default, means the background is never swapped. Only a non-transparent
		// value swaps in that colour on error and restores defaultBackground on hide.
		backgroundColor = a.getColor(R.styleable.ProgressActivity_progressErrorBackgroundColor, Color.TRANSPARENT);

		a.recycle();

		// Read after super has applied the XML attributes, so it is the layout's starting
		// background that hideErrorView and hideEmptyView put back.
		defaultBackground = getBackground();
	}

	private void setContentVisibility(boolean show)
	{
		for (View view : contentViews)
			view.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * ViewGroup routes its other addView overloads into this form, so children from XML and from
	 * code both pass through here.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);

		// A null tag, a non-String tag or any other string counts as content. The overlays set
		// their tag before their own addView call, which keeps them out of contentViews.
		if(child.getTag() == null || (!child.getTag().equals("ProgressActivity.TAG_LOADING")
				&& !child.getTag().equals("ProgressActivity.TAG_ERROR") && !child
						.getTag().equals("ProgressActivity.TAG_EMPTY")))
		{
			contentViews.add(child);
		}
	}

	public void showContent()
	{
		showState("type_content", null, null, null, null, null);
	}

	public void showError(Drawable imgDrawable, String title, String content, String btnText,
							 OnClickListener onClickListener)
	{
		showState("type_error", imgDrawable, title, content, btnText, onClickListener);
	}

	public void showLoading()
	{
		showState("type_loading", null, null, null, null, null);
	}


	/**
	 * For the empty, error and biometric states, title, content and btnText must be non-null
	 * because equals is called on them; download uses only title, and content and loading ignore
	 * every argument.
	 */
	public final void showState(String state, Drawable imgDrawable, String title, String content,
							  String btnText, OnClickListener onClickListener)
	{
		this.state = state;

		switch (state)
		{
			case "type_content":
				hideLoadingView();
				hideErrorView();
				hideEmptyView();
				setContentVisibility(true);
				break;
			case "type_loading":
				hideErrorView();
				hideEmptyView();
				// Hiding the loading view first also hides a visible download overlay, since
				// hideLoadingView covers both.
				hideLoadingView();
				if (loadingLayout == null)
				{
					inflatedView = inflater.inflate(R.layout.progress_loading_view, null);
					loadingLayout = inflatedView.findViewById(R.id.loadingStateRelativeLayout);
					loadingLayout.setTag("ProgressActivity.TAG_LOADING");

					loadingIndicator = inflatedView.findViewById(R.id.loadingStateProgressBar);
					loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
					loadingIndicator.requestLayout();

					// Show the indicator after a short delay
					loadingIndicator.show();

					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					// Tagged just above, so the overridden addView leaves this overlay out of
					// contentViews.
					addView(loadingLayout, layoutParams);
				}
				else
				{
					loadingLayout.setVisibility(VISIBLE);
				}
				setContentVisibility(false);
				break;
			case "type_empty":
				hideErrorView();
				hideLoadingView();
				if (emptyLayout == null)
				{
					inflatedView = inflater.inflate(R.layout.progress_empty_view, null);
					emptyLayout = inflatedView.findViewById(R.id.emptyStateRelativeLayout);
					emptyLayout.setTag("ProgressActivity.TAG_EMPTY");

					emptyTitle = inflatedView.findViewById(R.id.emptyStateTitleTextView);

					emptyContent = inflatedView.findViewById(R.id.emptyStateContentTextView);


					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					addView(emptyLayout, layoutParams);
				}
				else
				{
					emptyLayout.setVisibility(VISIBLE);
				}
				// An empty title keeps whatever text the empty title already had, whereas the
				// error state hides its title instead.
				if (!title.equals(""))
					emptyTitle.setText(title);
				emptyContent.setText(content);
				setContentVisibility(false);
				break;
			case "type_error":
				hideLoadingView();
				hideEmptyView();
				if (errorLayout == null)
				{
					inflatedView = inflater.inflate(R.layout.progress_error_view, null);
					errorLayout = inflatedView.findViewById(R.id.errorStateRelativeLayout);
					errorLayout.setTag("ProgressActivity.TAG_ERROR");

					errorImage = inflatedView.findViewById(R.id.errorStateImageView);

					errorTitle = inflatedView.findViewById(R.id.errorStateTitleTextView);

					errorContent = inflatedView.findViewById(R.id.errorStateContentTextView);

					errorButton = inflatedView.findViewById(R.id.errorStateButton);

					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					addView(errorLayout, layoutParams);
				}
				else
				{
					errorLayout.setVisibility(VISIBLE);
				}
				// Applied on every show, since the hide methods restore defaultBackground. A new
				// drawable, as setBackgroundColor would recolour defaultBackground itself.
				if (backgroundColor != Color.TRANSPARENT)
					setBackgroundDrawable(new ColorDrawable(backgroundColor));

				//image view
				if (imgDrawable == null)
					errorImage.setVisibility(GONE);
				else
				{
					errorImage.setImageDrawable(imgDrawable);
					errorImage.setVisibility(VISIBLE);
				}

				//title
				if (title.equals(""))
					errorTitle.setVisibility(GONE);
				else
				{
					errorTitle.setText(title);
					errorTitle.setVisibility(VISIBLE);
				}

				//content
				errorContent.setText(content);
				// Reset to GONE on every call so visibility follows this call's content.
				errorContent.setVisibility(GONE);
				if (!content.equals(""))
					errorContent.setVisibility(VISIBLE);

				//button

				if(btnText.equals(""))
					errorButton.setVisibility(GONE);
				else
				{
					// The listener changes only when button text is given; with empty text the
					// button is hidden and keeps any earlier listener.
					errorButton.setText(btnText);
					errorButton.setOnClickListener(onClickListener);
					errorButton.setVisibility(VISIBLE);
				}

				setContentVisibility(false);
				break;
			// Content stays visible beneath the download overlay, unlike in the loading state.
			case "type_download":
				hideErrorView();
				hideEmptyView();
				hideLoadingView();
				setDownloadView(title);
				setContentVisibility(true);
				break;

			case "type_Biometric":

				{
					// The loading and download overlays are left as they are in this state.
					hideErrorView();
					hideEmptyView();

					// Shares errorLayout and its child views with the error state, and sets the
					// error background colour.
					setBiometricView("");

					//title
					if (title.equals(""))
						errorTitle.setVisibility(GONE);
					else
					{
						errorTitle.setText(title);
						errorTitle.setVisibility(VISIBLE);
					}

					//content
					errorContent.setText(content);
					errorContent.setVisibility(GONE);
					if (!content.equals(""))
						errorContent.setVisibility(VISIBLE);

					//button
					if(btnText.equals(""))
						errorButton.setVisibility(GONE);
					else
					{
						errorButton.setText(btnText);
						errorButton.setOnClickListener(onClickListener);
						errorButton.setVisibility(VISIBLE);
					}

					if (imgDrawable == null)
						errorImage.setVisibility(GONE);
					else
					{
						errorImage.setImageDrawable(imgDrawable);
						errorImage.setVisibility(VISIBLE);
					}
					setContentVisibility(false);
					break;
				}



		}
	}
	/**
	 * Inflates the download overlay only once, and txt is written only then, so later calls show
	 * the first title again. Example: showing download with title "A" and then "B" still displays
	 * "A".
	 */
	@SuppressLint("InflateParams")
	private void setDownloadView(String txt)
	{

		if (downloadLayout == null)
		{
			inflatedView = inflater.inflate(R.layout.progress_download_view, null);
			downloadLayout = inflatedView.findViewById(R.id.loadingStateRelativeLayout);
			// Carries the loading tag, which keeps it out of contentViews; hideLoadingView hides
			// it through the field.
			downloadLayout.setTag("ProgressActivity.TAG_LOADING");

			textViewTitle = inflatedView.findViewById(R.id.textViewTitle);
			textViewTitle.setText(txt);

			progressBar = inflatedView.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.VISIBLE);


			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(downloadLayout, layoutParams);
		}
		else
		{
			downloadLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Fills errorLayout and the error child fields only if no error panel exists yet, so whichever
	 * of the error and biometric states is shown first decides which layout both use.
	 */
	@SuppressLint("InflateParams")
	private void setBiometricView(String txt)
	{

		if (errorLayout == null)
		{
			inflatedView = inflater.inflate(R.layout.progress_biometric_view, null);
			errorLayout = inflatedView.findViewById(R.id.errorStateRelativeLayout);
			errorLayout.setTag("ProgressActivity.TAG_ERROR");

			errorTitle = inflatedView.findViewById(R.id.errorStateTitleTextView);

			errorContent = inflatedView.findViewById(R.id.errorStateContentTextView);
			errorImage = inflatedView.findViewById(R.id.errorStateImageView);
			errorButton = inflatedView.findViewById(R.id.errorStateButton);

			layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(errorLayout, layoutParams);
		}
		else
		{
			errorLayout.setVisibility(VISIBLE);
		}
		// Same colour swap as the error state; it is undone by hideErrorView.
		if (backgroundColor != Color.TRANSPARENT)
			setBackgroundDrawable(new ColorDrawable(backgroundColor));
	}


	public String getState()
	{
		return state;
	}

	/**
	 * Does nothing until the error or biometric panel has been inflated.
	 */
	public final void hideErrorView()
	{
		if (errorLayout != null)
		{
			errorLayout.setVisibility(GONE);

			// Puts back only what was swapped; with a transparent colour the background was never
			// changed.
			if (backgroundColor != Color.TRANSPARENT)
				setBackgroundDrawable(defaultBackground);
		}
	}

	/**
	 * Restores the background even though the empty state never changes it.
	 */
	public final void hideEmptyView()
	{
		if (emptyLayout != null)
		{
			emptyLayout.setVisibility(GONE);
			if (backgroundColor != Color.TRANSPARENT)
				setBackgroundDrawable(defaultBackground);
		}
	}

	/**
	 * Hides the loading and the download overlays. Unlike the other hide methods, this never
	 * touches the background.
	 */
	public final void hideLoadingView()
	{
		if (loadingLayout != null)
		{
			loadingLayout.setVisibility(GONE);
		}
		if (downloadLayout != null)
			downloadLayout.setVisibility(GONE);
	}
}
