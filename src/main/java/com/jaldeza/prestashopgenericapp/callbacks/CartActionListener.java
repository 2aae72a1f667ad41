package com.jaldeza.prestashopgenericapp.callbacks;

/**
 * Three string checks: a whole-pattern match, a prefix test and a suffix test.
 */
public interface CartActionListener {

    boolean matches(String s, String regex);

    boolean isPrefixOf(String text, String prefix);

    boolean isSuffixOf(String text, String suffix);
}
