/*
 * Renders one featured Video as a header card with series name, title, duration, age and
 * thumbnail. A tap on the card opens PlayerActivity with just the Video. A second, two-step path
 * also exists: onGetVideoFlavoursSuccess resolves a playable URL and asks for metadata, and
 * onGetVideoMetaDataSuccess then opens the player with the URL, the video's details and an ad URL.
 * The selectedVideo, cdnUrl and videoUrl fields carry state from the first step to the second.
 */
package com.pellevik.sandeshvideos.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.player.PlayerActivity;
import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.player.VideoMetaDataView;
import com.pellevik.sandeshvideos.player.VideoMetadata;
import com.pellevik.sandeshvideos.player.VideoMetadataPresenter;
import com.pellevik.sandeshvideos.player.VideoMetadataPresenterImpl;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

public class FeaturedVideoFragment extends Fragment implements VideoFlavourView, VideoMetaDataView {
    @BindView(R.id.label_featured)
    TextView lblFeatured;
    @BindView(R.id.txt_series_name)
    TextView txtSeriesName;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_thumbnail)
    ImageView imgThumbnail;
    @BindView(R.id.txt_duration)
    TextView txtDuration;
    @BindView(R.id.container_video)
    View container;
    @BindView(R.id.txt_age)
    TextView txtAge;
    /**
     * onViewCreated reads it without a null check, so the fragment needs the arguments set by
     * newInstance.
     */
    private Video video;
    private WaitingDialog waitingDialog;
    private String videoUrl;
    /**
     * Set only in onGetVideoFlavoursSuccess; onGetVideoMetaDataSuccess reads it and videoUrl, so
     * the flavour step has to succeed first.
     */
    private Video selectedVideo;
    private String cdnUrl;

    public static FeaturedVideoFragment newInstance(Video video) {
        FeaturedVideoFragment fragment = new FeaturedVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(Key.VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    public FeaturedVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            video = (Video) getArguments().getSerializable(Key.VIDEO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tuple_video_header, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lblFeatured.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null as empty, so a missing series name hides the view.
        txtSeriesName.setVisibility(TextUtils.isEmpty(video.getSeriesName()) ? View.GONE : View.VISIBLE);
        txtSeriesName.setText(video.getSeriesName());
        txtTitle.setText(video.getTitle());
        // The visibility test uses getRawDuration, while the text shown comes from getDuration.
        if (TextUtils.isEmpty(video.getRawDuration())) {
            txtDuration.setVisibility(View.GONE);
        } else {
            txtDuration.setVisibility(View.VISIBLE);
            txtDuration.setText(video.getDuration());
        }
        // When the video has no thumbnail, a URL is built from the video itself by
        // createHeaderThumbnailUrl.
        if (TextUtils.isEmpty(video.getThumbnail())) {
            Utils.displayImage(getActivity(), Utils.createHeaderThumbnailUrl(video), R.drawable.video_placeholder, R.drawable.error_placeholder, imgThumbnail);
        } else
            Utils.displayImage(getActivity(), video.getThumbnail(), R.drawable.video_placeholder, R.drawable.error_placeholder, imgThumbnail);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeaturedVideoClicked(video);
            }
        });
        // The existing layout params are changed without requestLayout; this takes effect because
        // the view has not been laid out yet.
        imgThumbnail.getLayoutParams().height = Utils.getProportionalHeight(getActivity());
        txtAge.setText(Utils.calculateAge(video.getReleaseDate()));
    }

    private void onFeaturedVideoClicked(Video item) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra(Key.VIDEO, item);
        startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
        Utils.animateActivity(getActivity(), "next");
    }

    @Override
    public void showProgress(String message) {
        // The dialog and its message are built once; while it exists, later calls only show it
        // again.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getActivity());
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onGetVideoFlavoursSuccess(List<VideoFlavour> videoFlavours) {
        // The flavours are this card's video's. Resolves the playable URL against its cdnUrl, then
        // fetches metadata; the player opens only after that second call succeeds.
        selectedVideo = video;
        cdnUrl = video.getCdnUrl();
        videoUrl = Utils.getVideoUrl(videoFlavours, cdnUrl);
        VideoMetadataPresenter videoMetadataPresenter = new VideoMetadataPresenterImpl(this);
        videoMetadataPresenter.getVideoMetadata(selectedVideo.getEntryId());
    }

    @Override
    public void onGetVideoFlavoursError(String errorMessage) {
        DialogUtils.showMessage(getActivity(), errorMessage, Toast.LENGTH_SHORT, false);
    }

    @Override
    public void onGetVideoMetaDataSuccess(List<VideoMetadata> metadataList) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra(Key.VIDEO, selectedVideo);
        intent.putExtra(Key.MEDIA_ID, selectedVideo.getEntryId());
        intent.putExtra(Key.THUMBNAIL, Utils.createThumbnailUrl(selectedVideo));
        intent.putExtra(Key.SERIES_NAME, selectedVideo.getSeriesName());
        intent.putExtra(Key.MEDIA_PUBLISHED_DATE, selectedVideo.getReleaseDate());
        // Only the first metadata entry supplies the ad URL. An empty list or a null first entry
        // puts "", so the extra is always present.
        if (metadataList.size() > 0 && metadataList.get(0) != null) {
            intent.putExtra(Key.MEDIA_AD_URL, metadataList.get(0).getVastUrl());
        } else intent.putExtra(Key.MEDIA_AD_URL, "");
        // These three extras use plain string keys rather than Key constants, so the player has to
        // read these exact names.
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", selectedVideo.getTitle());
        intent.putExtra("videoDescription", selectedVideo.getDescription());
        startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
        Utils.animateActivity(getActivity(), "next");
    }

    @Override
    public void onGetVideoMetaDataError(String errorMessage) {
        // A failure at either step only shows a short message, and the player is not opened.
        DialogUtils.showMessage(getActivity(), errorMessage, Toast.LENGTH_SHORT, false);
    }
}
