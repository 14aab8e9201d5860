/*
 * Layout types a feed item can be shown in; UNKNOWN is FeedData's default.
 */
package com.welsalin.ads.core.api.ad.feedlist;

public enum FeedType {
    UNKNOWN, VIDEO, LARGE_IMAGE, SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE
}
