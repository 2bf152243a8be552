/*
 * Shows a list of news items in a RecyclerView, one inflated row each, with title, formatted
 * posting date, an image loaded by Glide, a like count and a like button whose tint and action
 * depend on whether the item has a like id. A button tap calls the like or dislike endpoint on an
 * IO thread. The result is observed on the main thread, where the matching list item is changed
 * and every row is redrawn through updateData. Tapping a row opens the details screen through
 * MainActivity.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private Context mContext;
    /**
     * Rows are read from this list by position and getItemCount returns its size, so it must not
     * be null.
     */
    private List<News> news;
    private final FragmentActivity activity;
    /**
     * One Calendar is shared by every bind; each bind sets its time before reading the date from
     * it.
     */
    private Calendar mCalendar;
    private NewsVM mNewsVM;
    private CompositeDisposable mCompositeDisposable;

    NewsAdapter(List<News> news, FragmentActivity activity, Context context) {
        this.news = news;
        mContext = context;
        this.activity = activity;
        mCalendar = Calendar.getInstance();
        // The view model is scoped to the activity, so it is the instance other users of
        // ViewModelProviders.of(activity) also get.
        mNewsVM = ViewModelProviders.of(activity).get(NewsVM.class);
    }

    /**
     * Keeps the given list reference without copying it and redraws every row, which is how like
     * and dislike results reach the screen.
     */
    public void updateData(List<News> viewModels) {
        news = viewModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, final int position) {
        final News news = this.news.get(position);

        holder.titleTextView.setText(news.getTitle());
        mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(news.getCreatedAt(), true));
        holder.postedDateTextView.setText(TimeUtils.displayDateCorrectly(mCalendar));
        Glide.with(mContext.getApplicationContext())
                .load(news.getImageUrl())
                .apply(GlideOptions.getMediaOptions())
                .into(holder.newsImageView);
        // A count of 1 shows "1 Like"; any other count, such as 0 or 3, uses the msg_likes
        // resource, giving "3 " followed by that label.
        String likesLabel = news.getLikesCount() == 1 ? "Like" : holder.msg_likes;
        holder.numberOfLikesTextView.setText(String.format("%s %s", news.getLikesCount(), likesLabel));

        // A non-null like id means this user already liked the item: the button takes the
        // organization color and a tap removes that like. Otherwise it is grey and a tap adds a
        // like.
        if (news.getLikeId() != null) {
            holder.likeButton.setColorFilter(ColorUtils.getOrganizationColorInt(activity));
            holder.likeButton.setOnClickListener(v -> {
                // The button is disabled on tap and re-enabled by a Handler one second later,
                // whether or not the request has finished, so a second tap within that second
                // sends nothing.
                holder.likeButton.setEnabled(false);
                dislikeNews(news.getId(), news.getLikeId());
                (new Handler()).postDelayed(() -> holder.likeButton.setEnabled(true), 1000);
            });
        } else {
            holder.likeButton.setColorFilter(ContextCompat.getColor(mContext, R.color.light_grey));
            holder.likeButton.setOnClickListener(v -> {
                holder.likeButton.setEnabled(false);
                likeNews(news.getId());
                (new Handler()).postDelayed(() -> holder.likeButton.setEnabled(true), 1000);
            });
        }

        // The row click passes only the item id, so the details screen works from that id.
        holder.itemView.setOnClickListener((v) -> {
            MainActivity.switchToNewsDetails(news.getId());
        });
    }

    /**
     * Sends a like for newsId. On success each list item with that id gets a count one higher than
     * the InstanceSingleton news list entry at the same index, plus the like id returned by the
     * server. On failure the error is only logged and the list is left as it was.
     */
    private void likeNews(int newsId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.likeNews(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("like successful: " + String.valueOf(newsId));
                    // The loop runs over the whole list, so every item with that id is updated,
                    // not only the first one.
                    for (int i = 0; i < news.size(); i++) {
                        if (news.get(i).getId() == newsId) {
                            news.get(i).setLikesCount(InstanceSingleton.getInstance().getNewsList().get(i).getLikesCount() + 1);
                            news.get(i).setLikeId(response.getData().getId());
                        }
                    }
                    // Passing the same list back triggers notifyDataSetChanged, so the row is
                    // rebound with its new tint and click action.
                    updateData(news);
                }, throwable -> Timber.e("like error: " + String.valueOf(newsId) + throwable.getMessage())));
    }

    /**
     * Removes a like: the endpoint takes the like id, not the news id. On success the count
     * becomes the cached count minus one and the like id is cleared, so the next bind shows the
     * unliked state.
     */
    void dislikeNews(int newsId, int likeId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.dislikeNews(likeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    Timber.v("dislike successful: " + String.valueOf(newsId));
                    for (int i = 0; i < news.size(); i++) {
                        if (news.get(i).getId() == newsId) {
                            news.get(i).setLikesCount(InstanceSingleton.getInstance().getNewsList().get(i).getLikesCount() - 1);
                            news.get(i).setLikeId(null);
                        }
                    }
                    updateData(news);
                }, throwable -> Timber.e("dislike error: " + String.valueOf(likeId) + throwable.getMessage())));
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the non-private fields through the row's
     * binding class.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_badge_tv)
        TextView newsInteractionBadge;

        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.posted_date_text_view)
        TextView postedDateTextView;
        @BindView(R.id.news_image_view)
        ImageView newsImageView;
        @BindView(R.id.number_of_likes_text_view)
        TextView numberOfLikesTextView;
        @BindView(R.id.like_image_view)
        ImageButton likeButton;
        @BindView(R.id.badge_text_view)
        TextView badge;
        /**
         * The plural label, used for every count other than 1.
         */
        @BindString(R.string.msg_likes)
        String msg_likes;

        NewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
