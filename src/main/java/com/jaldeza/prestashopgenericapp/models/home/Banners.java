package com.jaldeza.prestashopgenericapp.models.home;

/**
 * A banner of a top banner group.
 */
public class Banners {

}
