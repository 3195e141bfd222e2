// Stand-in for the ImageSlider library's view, which no registry here serves: it shows one slide at
// a time with Glide and moves to the next one every few seconds.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends AppCompatImageView {

    /**
     * The stub always cycles, every three seconds, whatever the layout sets, whereas the library
     * reads auto-cycle, period and delay from its iss_ attributes.
     */
    public static final long PERIOD_MS = 3000;

    private final List<SlideModel> slides = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showSlide((current + 1) % slides.size());
            postDelayed(this, PERIOD_MS);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<SlideModel> imageList) {
        removeCallbacks(next);
        slides.clear();
        slides.addAll(imageList);
        if (!slides.isEmpty()) {
            showSlide(0);
            postDelayed(next, PERIOD_MS);
        }
    }

    public List<SlideModel> getImageList() {
        return slides;
    }

    private void showSlide(int index) {
        current = index;
        SlideModel slide = slides.get(index);
        setScaleType(slide.getScaleType().getScaleType());
        Glide.with(this).load(slide.getImageUrl()).into(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
