/*
 * Shows one news item in full: title, date, image, like count, an HTML description in a WebView
 * and a like toggle. The item comes from the fragment arguments, either as a serialized News or,
 * when "news_id" is present, fetched from the server. setUI fills the views once both the item and
 * the views exist. A like click tints the button at once and then calls like or dislike; on
 * success the local item's count and like id change and a "news_update" flag is written with Hawk.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import timber.log.Timber;

public class NewsDetailsFragment extends Fragment {


    @BindView(R.id.news_image_view)
    ImageView newsImageView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.posted_date_text_view)
    TextView postedDateTextView;
    @BindView(R.id.number_of_likes_text_view)
    TextView numberOfLikesTextView;
    @BindView(R.id.description_web_view)
    WebView descriptionWebView;
    @BindView(R.id.like_button)
    ImageButton likeButton;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(R.color.light_grey)
    int lightGrey;
    @BindString(R.string.msg_likes)
    String msg_likes;

    /**
     * Stays null until the arguments or the fetch supply an item; like clicks are ignored while it
     * is null.
     */
    private News mNews;
    private Calendar mCalendar;
    private NewsVM mNewsVM;
    private int newsId;
    /**
     * Holds the fetch subscription so onDestroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs a screen-view analytics event with no parameters.
        QooperApp.mFirebaseAnalytics.logEvent("vw_news_details", null);

        Timber.v("onCreate");
        if (getArguments() != null) {
            // "news_id" takes precedence: when it is present, any serialized "news" argument is
            // not read.
            if (getArguments().containsKey("news_id")) {
                newsId = getArguments().getInt("news_id");
                // The fetch starts before the views exist; its subscriber calls setUI later on the
                // main thread.
                getNewsDetail(newsId);
            } else {
                // Shown by onActivityCreated, once the views exist.
                mNews = (News) getArguments().getSerializable("news");
            }
        }
        // Uses the activity-scoped view model, shared with the news list adapter.
        mNewsVM = ViewModelProviders.of(getActivity()).get(NewsVM.class);
        mCalendar = Calendar.getInstance();
    }

    /**
     * Fetches the item on an IO thread and stores it on the main thread before calling setUI; on
     * error it only logs, and the screen stays empty.
     */
    private void getNewsDetail(int newsId) {
        compositeDisposable.add(QooperApp.apiEndpoints.getSingleNews(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mNews = response.getData();
                    setUI();
                }, throwable -> Timber.e("getNewsDetail error: " + throwable.getMessage())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news_details, container, false);
        // Binds the view fields, the resource values and the like click listener.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For a serialized item, setUI runs here because the views now exist. If a fetch has not
        // returned yet, mNews is still null and the fetch's subscriber calls setUI instead.
        if (mNews != null) setUI();
    }

    @Override
    public void onDestroy() {
        // clear disposes a pending fetch, so its subscriber does not run after the fragment is
        // destroyed.
        compositeDisposable.clear();
        super.onDestroy();
    }

    private void setUI() {
        titleTextView.setText(mNews.getTitle());
        mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(mNews.getCreatedAt(), true));
        postedDateTextView.setText(TimeUtils.displayDateCorrectly(mCalendar));
        Glide.with(getContext())
                .load(mNews.getImageUrl())
                .apply(GlideOptions.getJustCache())
                .into(newsImageView);
        // Same label rule as the list: exactly 1 shows "Like", any other count uses msg_likes.
        String likesLabel = mNews.getLikesCount() == 1 ? "Like" : msg_likes;
        numberOfLikesTextView.setText(String.format("%s %s", mNews.getLikesCount(), likesLabel));
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        // The description is loaded as an HTML string with an empty base URL and UTF-8 encoding.
        descriptionWebView.loadDataWithBaseURL("", mNews.getDescription(), "text/html", "UTF-8", "");

        if (mNews.getLikeId() == null) {
            likeButton.setColorFilter(lightGrey);
        } else {
            likeButton.setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()));
        }
    }

    /**
     * The tint flips as soon as the button is clicked, while the count and like id change only
     * when the server answers.
     */
    @OnClick(R.id.like_button)
    public void onLikeButtonClick() {
        if (mNews == null) return;
        if (mNews.getLikeId() == null) {
            likeButton.setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()));
            likeNews(mNews.getId());
        } else {
            likeButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_grey));
            dislikeNews(mNews.getId(), mNews.getLikeId());
        }
    }

    /**
     * On success it adds one to the local count, stores the new like id and relabels the count, so
     * 0 likes becomes "1 Like". It then writes the "news_update" flag.
     */
    private void likeNews(int newsId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.likeNews(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("like successful: " + String.valueOf(newsId));
                    mNews.setLikesCount(mNews.getLikesCount() + 1);
                    mNews.setLikeId(response.getData().getId());
                    String likesLabel = mNews.getLikesCount() == 1 ? "Like" : msg_likes;
                    numberOfLikesTextView.setText(String.format("%s %s", mNews.getLikesCount(), likesLabel));

                    // Writes to Hawk storage that a like state changed on this screen.
                    Hawk.put("news_update", true);
                }, throwable -> Timber.e("like error: " + String.valueOf(newsId) + throwable.getMessage())));
    }

    /**
     * Uses the like id to remove the like. On success the count drops by one, so 2 becomes "1
     * Like", and the like id is cleared so the next click likes again.
     */
    void dislikeNews(int newsId, int likeId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.dislikeNews(likeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    Timber.v("dislike successful: " + String.valueOf(newsId));
                    mNews.setLikesCount(mNews.getLikesCount() - 1);
                    mNews.setLikeId(null);
                    String likesLabel = mNews.getLikesCount() == 1 ? "Like" : msg_likes;
                    numberOfLikesTextView.setText(String.format("%s %s", mNews.getLikesCount(), likesLabel));

                    Hawk.put("news_update", true);
                }, throwable -> Timber.e("dislike error: " + String.valueOf(likeId) + throwable.getMessage())));
    }
}
