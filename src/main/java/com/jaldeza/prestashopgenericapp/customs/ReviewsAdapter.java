/*
 * RecyclerView adapter that inflates item_review for each product review and fills five text views
 * from the Review model. The holder finds its views once when it is created, and bind overwrites
 * every field on each onBindViewHolder, so recycled rows carry no text from earlier reviews. The
 * list is held by reference, and its size is the row count.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.models.product.Review;

import java.util.ArrayList;

/**
 * The product's reviews, one row each: title, text, reviewer, date and grade.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder> {

    private ArrayList<Review> reviews;

    public ReviewsAdapter(ArrayList<Review> reviews, Context context, Activity activity) {
        // Only the list is kept.
        this.reviews = reviews;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, int position) {
        holder.bind(reviews.get(position));
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return reviews.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView commentText;
        private TextView authorText;
        private TextView dateText;
        private TextView ratingText;

        public ReviewViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.textViewReviewTitle);
            commentText = (TextView) view.findViewById(R.id.textViewReviewText);
            authorText = (TextView) view.findViewById(R.id.textViewReviewAuthor);
            dateText = (TextView) view.findViewById(R.id.textViewReviewDate);
            ratingText = (TextView) view.findViewById(R.id.textViewReviewRating);
        }

        /**
         * Maps comment to the body text, nick to the author line, date_added to the date and
         * rating to the rating view.
         */
        public void bind(final Review review) {
            titleText.setText(review.getTitle());
            commentText.setText(review.getComment());
            authorText.setText(review.getNick());
            dateText.setText(review.getDate_added());
            ratingText.setText(review.getRating());
        }
    }
}
