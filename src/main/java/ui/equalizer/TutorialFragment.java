/*
 * Shows one of two tutorial pages, chosen by the "tutorial_pos" argument that newInstance stores
 * and onCreate reads back. onCreateView fills in the image, texts and button for that page. The
 * button either moves the host's pager to page 1 or tells the host the tutorial is finished.
 * onViewCreated then looks up the tutorial native ad config and loads it into the ad container.
 * The host must be TutorialActivity, since both button actions cast to it.
 */
package ui.equalizer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ads.AdPlacements;
import ads.NativeAdLoader;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.activities.TutorialActivity;

import tech.oak.ad_facade.config.AdConfig;

public class TutorialFragment extends Fragment
{
	/**
	 * Stays 0, the first page, when no arguments are set.
	 */
	private int position;
	private Button nextButton;
	private FrameLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			position = getArguments().getInt("tutorial_pos");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

		ImageView imageView = (ImageView) rootView.findViewById(R.id.tfImage);
		TextView textView1 = (TextView) rootView.findViewById(R.id.tfText_1);
		TextView textView2 = (TextView) rootView.findViewById(R.id.tfText_2);
		nextButton = (Button) rootView.findViewById(R.id.tfButton);
		adContainer = (FrameLayout) rootView.findViewById(R.id.tfNativeAdsFrameLayout);

		// Any position other than 0 or 1 keeps the layout's defaults, and its button click does
		// nothing.
		switch (position) {
			case 0:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.voice_ico));

				textView1.setText(getResources().getString(R.string.tutorial_1_text_1));
				textView2.setText(getResources().getString(R.string.tutorial_1_text_2));

				nextButton.setText(getResources().getString(R.string.next));
				nextButton.setEnabled(true);
				nextButton.setClickable(true);
				nextButton.setTextColor(getResources().getColor(R.color.colorPrimary));

				break;
			case 1:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.eqo_icon));

				textView1.setText(getResources().getString(R.string.tutorial_2_text_1));
				textView2.setText(getResources().getString(R.string.tutorial_2_text_2));

				// Page 1's button starts disabled and grey; getNextButton returns this button to
				// callers.
				nextButton.setText(getResources().getString(R.string.got_it));
				nextButton.setEnabled(false);
				nextButton.setClickable(false);
				nextButton.setTextColor(getResources().getColor(R.color.silver));

				break;
				default:
		}

		nextButton.setOnClickListener(b -> {
			if (position == 0) {
				showNextPage();
			} else if (position == 1) {
				finishTutorial();
			}
		});

		return rootView;
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both checks skip ad loading when the fragment is detached, since the loader needs a
		// context and an activity.
		if (getContext() != null && getActivity() != null) {
			AdConfig nativeAdConfig = AdPlacements.loadTutorialNativeAd(getContext());
			NativeAdLoader.load(adContainer, getContext(), getActivity(), nativeAdConfig, NativeAdLoader.Style.NORMAL);
		}
	}

	private void finishTutorial()
	{
		if (getActivity() != null) {
			((TutorialActivity) getActivity()).onNextPressed();
		}
	}

	private void showNextPage()
	{
		if (getActivity() != null) {
			((TutorialActivity) getActivity()).pager.setCurrentItem(1);
		}
	}

	public Button getNextButton()
	{
		return nextButton;
	}

	/**
	 * Stores the page index in the arguments, so a recreated fragment shows the same page.
	 */
	public static TutorialFragment newInstance(int pos)
	{
		TutorialFragment fragment = new TutorialFragment();
		Bundle args = new Bundle();
		args.putInt("tutorial_pos", pos);
		fragment.setArguments(args);
		return fragment;
	}
}
