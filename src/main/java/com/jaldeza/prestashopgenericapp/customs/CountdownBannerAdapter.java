/*
 * Shows countdown banners, each with a live hours/minutes/seconds timer; when a timer runs out,
 * its banner fades out and is removed. When no banners are left, the hosting context receives a
 * "hide" event with the section id. The constructor keeps only banners with a positive uptoTime
 * and sets activeCount. onBindViewHolder sizes the cell, loads the image, styles the timer and
 * starts one BannerCountdownTimer per holder. The timer writes the remaining time on each tick,
 * then fades the cell, and the fade's end listener removes the banner. Every live timer is also
 * kept in a shared list, so recycling or detaching can cancel it.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.EventCallback;
import com.jaldeza.prestashopgenericapp.models.home.CountdownBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CountdownBannerAdapter extends RecyclerView.Adapter<CountdownBannerAdapter.CountdownViewHolder>
{

    Context context;

    private int sectionId;
    /**
     * Filtered copy of the banners passed in; an entry is removed when its fade-out ends.
     */
    private ArrayList<CountdownBanner> banners;
    /**
     * Timers that have been started and not yet cancelled, so detaching from the RecyclerView can
     * stop them all at once.
     */
    private List<CountDownTimer> timers;
    private int itemWidth;

    /**
     * Banners still counting down; it is the item count, and reaching zero fires the "hide" event.
     */
    private int activeCount;

    private EventCallback callback;

    /**
     * Keeps only the banners whose uptoTime is positive and counts them.
     * If none remain, the hosting context is notified through its callback.
     */
    public CountdownBannerAdapter(int sectionId, Context context, ArrayList<CountdownBanner> banners, int itemWidth)
    {
        this.sectionId = sectionId;
        this.context = context;
        this.banners = new ArrayList<>();
        this.itemWidth = itemWidth;

        // The context must implement EventCallback, or this cast throws ClassCastException.
        this.callback = (EventCallback) context;

        this.timers = new ArrayList<>();

        for (int i = 0; i < banners.size(); i++)
        {
            CountdownBanner banner = banners.get(i);
            // uptoTime is a string of seconds; a null or non-numeric value makes parseLong throw
            // NumberFormatException, and banners with zero or negative time are dropped here.
            if (Long.valueOf(Long.parseLong(banner.getUptoTime())) > 0)
            {
                this.banners.add(banner);
            }
        }

        activeCount = this.banners.size();

        if (activeCount == 0)
        {
            // The section is hidden at once when nothing survives the filter, e.g. when every
            // banner has uptoTime "0".
            callback.onEvent("hide", sectionId);
        }
    }

    /**
     * Runs once per finished banner; the "hide" event fires only on the step that reaches zero.
     */
    public void onBannerFinished()
    {
        activeCount--;
        if (activeCount == 0)
        {
            callback.onEvent("hide", sectionId);
        }
    }

    @Override
    public void onBindViewHolder(final CountdownViewHolder holder, int position)
    {

        final CountdownBanner banner = banners.get(position);

        Picasso
                .with(context)
                .load(banner.getSrc())
                .error(R.drawable.error)
                .into(holder.bannerImage);

        holder.itemView.getLayoutParams().width = itemWidth;
        // Height is three quarters of the width with integer division: itemWidth 400 gives 300,
        // and 401 also gives 300.
        holder.itemView.getLayoutParams().height = itemWidth * 3 / 4;
        holder.itemView.requestLayout();

        // CENTER_CROP is always set; the content-mode checks below only toggle adjustViewBounds,
        // and any other mode keeps the value the recycled view already had.
        holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFit"))
        {
            holder.bannerImage.setAdjustViewBounds(true);
        }

        else if (banner.getImageContentMode().equalsIgnoreCase("scaleAspectFill"))
        {
            holder.bannerImage.setAdjustViewBounds(false);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonMethods.navigateByType(context, banner.getClickTarget(), banner.getTargetId(), banner.getTitle());
            }
        });

        // The heading overlay is shown only for a non-blank heading.
        if (banner.getBannerHeading() != null && !banner.getBannerHeading().trim().isEmpty())
        {
            holder.itemFrame.setVisibility(View.VISIBLE);
            holder.headingText.setText(banner.getBannerHeading());
        }
        else
        {
            holder.itemFrame.setVisibility(View.GONE);
        }

        try
        {
            // Colors are stored without the '#'. A malformed or null value throws and is
            // swallowed, and a failure on the text color also skips the background color.
            holder.timerText.setTextColor(Color.parseColor("#" + banner.getTimerTextColor()));
            if (!banner.getTimerBackgroundColor().isEmpty())
            {
                holder.timerText.setBackgroundColor(Color.parseColor("#" + banner.getTimerBackgroundColor()));
            }
        }
        catch (Exception ignored) { }


        // uptoTime is in seconds and is converted to milliseconds. Any timer or fade left from a
        // previous bind of this holder is cancelled first, so one timer drives each holder.
        cancelHolderTimer(holder);
        // The listener is cleared before cancel because cancelling still calls onAnimationEnd,
        // which would otherwise hide and remove a banner from the old bind.
        holder.itemView.animate().setListener(null).cancel();
        // A recycled view may have faded to alpha 0 and been set to GONE, so both are reset before
        // the new countdown.
        holder.itemView.setAlpha(1.0f);
        holder.itemView.setVisibility(View.VISIBLE);
        if (Long.parseLong(banner.getUptoTime()) > 0)
        {
            // For example, uptoTime "90" runs for 90000 ms and ticks every 1000 ms.
            CountDownTimer timer = new BannerCountdownTimer(Long.parseLong(banner.getUptoTime()) * 1000, 1000, holder, position);
            holder.timer = timer;
            timers.add(timer);
            timer.start();
        }
        else
        {
            holder.itemView.setVisibility(View.GONE);
            onBannerFinished();
        }
    }

    @Override
    public CountdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.countdown_banner_single_item_layout, parent, false);
        return new CountdownViewHolder(view);
    }

    @Override
    public void onViewRecycled(CountdownViewHolder holder)
    {
        super.onViewRecycled(holder);
        cancelHolderTimer(holder);
        holder.itemView.animate().setListener(null).cancel();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        for (CountDownTimer timer : timers)
        {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * Also drops the timer from the shared list, so the list does not grow with every rebind.
     */
    private void cancelHolderTimer(CountdownViewHolder holder)
    {
        if (holder.timer != null)
        {
            holder.timer.cancel();
            timers.remove(holder.timer);
            holder.timer = null;
        }
    }

    @Override
    public int getItemCount()
    {
        // This is activeCount, not banners.size(); the removal listener lowers both by one before
        // notifying.
        return activeCount;
    }

    public class CountdownViewHolder extends RecyclerView.ViewHolder
    {
        FrameLayout itemFrame;
        ImageView bannerImage;
        TextView timerText;
        TextView headingText;
        /**
         * The timer currently driving this holder, or null.
         */
        CountDownTimer timer;

        public CountdownViewHolder(View itemView)
        {
            super(itemView);

            bannerImage = itemView.findViewById(R.id.countdown_banner_iv);
            timerText = itemView.findViewById(R.id.countdown_banner_timer_tv);
            itemFrame = itemView.findViewById(R.id.countdown_banner_item_frame_layout);
            headingText = itemView.findViewById(R.id.countdown_banner_item_heading_tv);
        }
    }

    class BannerCountdownTimer extends CountDownTimer
    {
        final CountdownViewHolder holder;
        final int position;

        BannerCountdownTimer(long millisInFuture, long countDownInterval, CountdownViewHolder holder, int position)
        {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
            this.position = position;
        }
        @Override
        public void onFinish()
        {
            // Fades the cell over one second; the listener removes the banner once the fade ends.
            holder.itemView.animate().alpha(0.0f).setDuration(1000).setListener(new RemoveItemAnimatorListener());
        }
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Unit labels are looked up again on every tick.
            String hour = CommonMethods.getLocalizedString(context, R.string.app_text_hour);
            String min = CommonMethods.getLocalizedString(context, R.string.app_text_min);
            String sec = CommonMethods.getLocalizedString(context, R.string.app_text_sec);

            // Example: 3725000 ms gives 1 hour, 62−60 = 2 minutes and 3725−3720 = 5 seconds, so
            // "01 <hour> 02 <min> 05 <sec>". Hours do not wrap at 24, and %02d pads to at least
            // two digits.
            String countdownText =  String.format("%02d " + hour + " %02d " + min + " %02d " + sec,
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            );

            holder.timerText.setText(countdownText);
        }

        class RemoveItemAnimatorListener extends AnimatorListenerAdapter
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                holder.itemView.setVisibility(View.GONE);
                // Uses the holder's current adapter position, which stays correct after earlier
                // removals.
                int currentPosition = holder.getAdapterPosition();
                // With NO_POSITION, nothing is removed and activeCount stays the same.
                if (currentPosition != RecyclerView.NO_POSITION)
                {
                    // The list and activeCount both shrink before notifyItemRemoved, so the item
                    // count already matches when RecyclerView queries it.
                    banners.remove(currentPosition);
                    onBannerFinished();
                    notifyItemRemoved(currentPosition);
                }
            }
        }
    }
}
