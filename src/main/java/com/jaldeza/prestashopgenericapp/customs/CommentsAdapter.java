/*
 * RecyclerView adapter that inflates item_review for each seller comment and fills five text views
 * from the Comments model. The holder looks up its views once in its constructor, and bind refills
 * all of them on every onBindViewHolder, so a recycled row never keeps another comment's text. The
 * list is kept by reference, so later changes to it show only after the adapter is notified.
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
import com.jaldeza.prestashopgenericapp.models.seller.Comments;

import java.util.ArrayList;

/**
 * The seller's comments, one row each, in the same row layout as the product reviews.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    private ArrayList<Comments> comments;

    public CommentsAdapter(Context context, Activity activity, ArrayList<Comments> comments) {
        // Only the list is kept.
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list directly; an empty list shows no rows.
        return comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView commentText;
        private TextView authorText;
        private TextView dateText;
        private TextView ratingText;

        public CommentViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.textViewReviewTitle);
            commentText = (TextView) view.findViewById(R.id.textViewReviewText);
            authorText = (TextView) view.findViewById(R.id.textViewReviewAuthor);
            dateText = (TextView) view.findViewById(R.id.textViewReviewDate);
            ratingText = (TextView) view.findViewById(R.id.textViewReviewRating);
        }

        /**
         * Maps commented_by to the author line, comment_date to the date line and rating to the
         * rating view.
         */
        public void bind(final Comments comment) {
            titleText.setText(comment.getTitle());
            commentText.setText(comment.getText());
            authorText.setText(comment.getCommented_by());
            dateText.setText(comment.getComment_date());
            ratingText.setText(comment.getRating());
        }
    }
}
