package com.jaldeza.prestashopgenericapp.models.home;

/**
 * A banner of a banner grid: the same fields as a square banner.
 */
public class GridBanner extends SquareBanner {
}
