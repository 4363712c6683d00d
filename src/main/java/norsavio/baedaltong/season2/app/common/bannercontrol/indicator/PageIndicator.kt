/*
 * Marks a ViewPager page-change listener as a page indicator.
 */
package norsavio.baedaltong.season2.app.common.bannercontrol.indicator

import android.support.v4.view.ViewPager

interface PageIndicator : ViewPager.OnPageChangeListener
