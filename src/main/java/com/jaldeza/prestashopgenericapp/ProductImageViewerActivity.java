/*
 * Shows a product's image URLs, passed in the intent, as swipeable full pages above a horizontal
 * strip of thumbnails. Both views are built from the same imageUrls list in the same order, so
 * thumbnail child index i matches pager page i. Tapping a thumbnail highlights it, centres it in
 * the strip and moves the pager to its page. Swiping the pager calls updateThumbnailHighlight,
 * which moves the highlight and the strip scroll to match. onCreate must run setupViewPager and
 * setupThumbnails after the layout is set, because both look up their views by id.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.HackyViewPager;

import java.util.ArrayList;

public class ProductImageViewerActivity extends Activity
{
    private Context context;
    /**
     * Replaced by the intent's PRODUCT_IMAGES list when that extra exists; otherwise it stays
     * empty and no pages or thumbnails are created.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    Button closeButton;
    HorizontalScrollView scrollView;
    HackyViewPager viewPager;
    ImagePagerAdapter adapter;
    LinearLayout thumbnailLayout;
    /**
     * Set when a thumbnail is tapped to that thumbnail's child index.
     */
    int currentIndex = 0;

    /**
     * Setting up the thumbnails.
     */
    private void setupThumbnails()
    {
        scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
        thumbnailLayout = (LinearLayout)findViewById(R.id.linearLayoutHorizontallScrollView);

        for(final String url : imageUrls)
        {
            final LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            linearLayout.setPadding(2,2,2,2);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final float scale = getResources().getDisplayMetrics().density;
            // Converts 80dp to pixels and rounds to the nearest pixel; at density 2.0 this gives
            // (int)(160 + 0.5) = 160, and the 5dp padding gives 10.
            int dpWidthInPx  = (int) (80 * scale + 0.5f);
            int dpHeightInPx = (int) (80 * scale + 0.5f);
            int dpImagePaddingInPx = (int) (5 * scale + 0.5f);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(dpWidthInPx, dpHeightInPx));
            imageView.setPadding(dpImagePaddingInPx,dpImagePaddingInPx,dpImagePaddingInPx,dpImagePaddingInPx);
            imageView.setBackgroundResource(R.color.white);

            // Picasso requests are tagged with the context, so they can be grouped by that tag.
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .tag(context)
                    .into(imageView);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every thumbnail is repainted: the tapped one gets the theme background, and
                    // all others get the gray background.
                    for(int i = 0 ; i < thumbnailLayout.getChildCount() ; i++)
                    {
                        View product = thumbnailLayout.getChildAt(i);
                        if(product == v)
                        {
                            CommonMethods.setThemeButtonBackground(context, v);
                            currentIndex = i;
                        }
                        else {
                            product.setBackgroundResource(R.color.gray_transparent1);
                        }
                    }

                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;

                    // The offset that centres the thumbnail on screen. With a 1080px screen and a
                    // 170px thumbnail it is 455, so a thumbnail whose left edge is 900 scrolls the
                    // strip to 445.
                    int scrollPx = (width - linearLayout.getWidth()) / 2;
                    scrollView.scrollTo(linearLayout.getLeft() - scrollPx, linearLayout.getTop());
                    // indexOf returns the first match, so with duplicate URLs the pager moves to
                    // the first copy's page, while currentIndex keeps the tapped position.
                    viewPager.setCurrentItem(imageUrls.indexOf(url), true);
                }
            });

            linearLayout.addView(imageView);
            thumbnailLayout.addView(linearLayout);
        }
    }

    /**
     * Setting up the view pager for showing the images.
     */
    private void setupViewPager()
    {
        adapter = new ImagePagerAdapter(context);
        viewPager = (HackyViewPager)findViewById(R.id.viewPager);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
    }

    /**
     * Update the selected thumbnail.
     */
    private void updateThumbnailHighlight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        for(int i = 0 ; i < thumbnailLayout.getChildCount() ; i++)
        {
            View product = thumbnailLayout.getChildAt(i);
            // The current page's thumbnail is highlighted and centred with the same offset formula
            // used in the tap handler.
            if(viewPager.getCurrentItem() == i)
            {
                CommonMethods.setThemeButtonBackground(context, product);
                int scrollPx = (width - product.getWidth()) / 2;
                scrollView.scrollTo(product.getLeft() - scrollPx, product.getTop());
            }
            else {
                product.setBackgroundResource(R.color.gray_transparent1);
            }
        }
    }

    /**
     * Setup the close button.
     */
    public void setupCloseButton()
    {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        context = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_image_viewer);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey(AppConstants.PRODUCT_IMAGES)) {
                imageUrls = extras.getStringArrayList(AppConstants.PRODUCT_IMAGES);
            }
        }
        // The button must be looked up before setupCloseButton, which dereferences it.
        closeButton = (Button)findViewById(R.id.buttonClose);
        setupCloseButton();
        setupViewPager();
        setupThumbnails();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        Context context;
        LayoutInflater inflater;

        public ImagePagerAdapter(Context context)
        {
            this.context = context;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The page root is cast to LinearLayout here and in isViewFromObject, so the pager
            // item layout's root must be a LinearLayout, or a ClassCastException follows.
            container.removeView((LinearLayout)object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position)
        {
            // The inflated page is added to the pager and returned as its own key, so
            // isViewFromObject can match keys by identity.
            View view = inflater.inflate(R.layout.product_image_view_pager_item, parent, false);

            ImageView imageView = (ImageView)view.findViewById(R.id.imageView);

            Picasso.with(context).load(imageUrls.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .tag(context)
                    .into(imageView);

            parent.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout)object);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The pager calls this repeatedly while a swipe is in progress, so the thumbnail
            // highlight follows the current item during the scroll, not only when it settles.
            updateThumbnailHighlight();
        }

        @Override
        public void onPageSelected(int pos) {

        }
    }
}
