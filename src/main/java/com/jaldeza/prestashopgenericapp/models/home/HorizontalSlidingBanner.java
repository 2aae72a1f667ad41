package com.jaldeza.prestashopgenericapp.models.home;

/**
 * A banner of a horizontally sliding banner row: the same fields as a grid banner.
 */
public class HorizontalSlidingBanner extends GridBanner {
}
