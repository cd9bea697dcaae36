package com.veldania.souyue.circle.activity;

/**
 * The detail page of a post or item, opened with the extras its callers give.
 */
public class DetailActivity extends DetailActivity0001 {
}
