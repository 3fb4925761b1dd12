/*
 * Holds optional request extras (user id, custom data and banner sizing), set through chained
 * setters that each return this; getBannerSize merges a fixed pixel rect with a dp width.
 */
package com.evsarel.sdk.duotsdk;

import android.graphics.Rect;

import adsdk.internal.ads.base.util.DensityUtils;

/**
 * 扩展参数
 */
public class ExParams {
    public Rect rect=null;
    public String userId;
    public String customData;
    public float viewDpWidth;

    /**
     * 获取横幅广告的允许尺寸
     */
    public Rect getBannerSize(){
        if(rect==null)rect=new Rect();
        // A negative dp width skips widening, and the width only grows: if dpToPx gives 400 for a
        // rect 300 px wide, right becomes left + 400.
        if(viewDpWidth>=0&&DUOTSDK.getApplication()!=null){
            int pxWidth = DensityUtils.dpToPx(DUOTSDK.getApplication(),viewDpWidth);
            //只有比原尺寸大时才设置新的宽度
            if(rect.width()<pxWidth){
                rect.right = rect.left + pxWidth;
            }
        }
        return rect;
    }
    /**
     * 设置横幅广告的允许尺寸
     */
    public ExParams setBannerSize(int width, int height){
        if(rect==null)rect=new Rect();
        // Replaces any earlier size with a rect anchored at 0,0.
        rect.left=0;
        rect.right=width;
        rect.top=0;
        rect.bottom=height;
        return this;
    }

    /**
     * 设置广告自定义数据
     */
    public ExParams setCustomData(String customData){
        this.customData=customData;
        return this;
    }

    /**
     * 设置横幅广告的允许宽度（dp），为负时不调整横幅宽度
     */
    public ExParams setExpressViewAcceptedDpWidth(float dpWidth){
        this.viewDpWidth=dpWidth;
        return this;
    }

    /**
     * 以像素设置横幅广告的允许宽度
     */
    public ExParams setExpressViewAcceptedPxWidth(int pxWidth){
        if(DUOTSDK.getApplication()==null){
            // Without an application context the width becomes -2, which getBannerSize treats as
            // no adjustment.
            setExpressViewAcceptedDpWidth(-2);
        }else{
            setExpressViewAcceptedDpWidth(DensityUtils.pxToDp(DUOTSDK.getApplication(),pxWidth));
        }
        return this;
    }

    /**
     *  设置用户id
     */
    public ExParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
