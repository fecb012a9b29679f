/*
 * Floats a draggable square image button above an activity's content, snaps it half off-screen
 * against the nearer side edge, and reports taps through a Runnable. show() builds a full-screen
 * transparent FrameLayout, puts an ArcTextImageView in it and attaches it to the content root; the
 * container's touch listener drives press, drag and release, and each release runs attachToSide().
 * Arc text settings are stored in pending fields so calls made before show() are still applied
 * when the view is created. destroy() is one-way: afterwards every public method returns early,
 * and show() cannot rebuild the button.
 */
package com.dornelia.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;

/**
 * 熊猫/ 通用悬浮顶层：贴边 + 拖拽 + 点击（适配矩形按钮图）
 * 使用方法：
 * 第一步：再oncreate 方法创建  PandaFloatHelper floatHelper = new PandaFloatHelper(this);
 * 第二步：floatHelper.show(type);
 */
public class PandaFloatHelper {

    /**
     * Host activity: supplies the content root, resources, display density and the window service.
     */
    private final Activity activity;
    /**
     * Content root that receives the overlay; set by show() and nulled by destroy(), so every
     * handler checks it before use.
     */
    private ViewGroup rootView;
    /**
     * Full-screen transparent layer that receives every touch; show() treats a non-null container
     * together with a non-null image view as already shown.
     */
    private FrameLayout touchContainer;

    // 60dp
    private final int viewSizeDp = 60;
    // 对应真实像素（dp -> px）
    private int viewSizePx;

    /** 熊猫图片 View（矩形 ImageView） */
    private ArcTextImageView ivPanda;


    // ==== 状态 ====
    private boolean isTouchingPanda = false;
    /**
     * True only after a snap animation ends or the first layout places the button; a press reads
     * it to restore the normal image, and switchImage() reads it to pick the side or normal image.
     */
    private boolean isAttachedToSide = false;
    /**
     * Starts as a decoded side name; attachToSide() and the first layout overwrite it, and
     * setArcSweepDeg() and switchImage() compare it against a decoded name.
     */
    private String currentSide = decrypt_string.decrypt(new int[]{16394, 120, 99, 109, 98, 126});

    // 位置缓存
    private float pandaLeft, pandaTop, pandaRight, pandaBottom;
    /**
     * False until a location has been read; a press is ignored while it stays false.
     */
    private boolean hasLocationCache = false;

    // 拖拽
    private float lastRawX, lastRawY;
    /**
     * Press origin, used for the click and drag thresholds; lastRawX/lastRawY instead hold the
     * previous applied move and give the drag deltas.
     */
    private float downRawX, downRawY;
    /**
     * Raw pixels, not dp, so the same 15 covers less physical distance on dense screens.
     */
    private static final float CLICK_MAX_OFFSET = 15f;
    private boolean isDrag;

    // 视觉参数
    private static final float SIDE_ROTATION_ANGLE = 50f;
    /**
     * Alpha used while the button is snapped to a side; pressing or expand() restores
     * NORMAL_ALPHA.
     */
    private static final float SIDE_ALPHA = 0.5f;
    private static final float NORMAL_ALPHA = 1f;

    // 点击回调
    private Runnable clickListener;

    // ==== 普通/左贴边/右贴边 三套图 ====
    private int normalResId = 0;
    /**
     * Zero means unset; show() replaces zero side images with the normal image.
     */
    private int leftSideResId = 0;
    private int rightSideResId = 0;

    // 弧形文字参数（默认值）
    private String pendingArcText = null;
    /**
     * Values of -1 or 0 mean unset; show() re-applies size, colour and ratio together only when
     * the size is positive.
     */
    private float pendingTextSizePx = -1f;
    private int pendingTextColor = 0;
    private float pendingRadiusRatio = -1f;
    /** 文字是否朝圆心对齐（true=头朝圆心，false=头朝圆外） */
    private boolean pendingHeadToCenter = false;
    private boolean pendingKeepUpright = false;
    // 弧线长度（度），负值为逆时针
    private float arcSweepDeg = -180f;
    //容器
    private static final String CONTAINER_TAG = "panda_float_container";
    /**
     * Once set, never cleared; every later call becomes a no-op.
     */
    private boolean isDestroyed = false;
    /**
     * Lets switchImage() skip a call for the type already shown.
     */
    private int currentImageType = -1; // 当前使用的图片类型，-1表示未初始化
    /**
     * Fallback size used while the root has no layout; zero when the display could not be read.
     */
    private int realScreenWidth = 0;  // 真实宽度（含导航栏）
    private int realScreenHeight = 0; // 真实高度（含导航栏）

    /**
     * Reads the real screen size right away, so attachToSide() has a width and height even before
     * the root is measured.
     */
    public PandaFloatHelper(Activity activity) {
        this.activity = activity;
        updateRealScreenSize();
    }

    /* ============================ 对外方法 ============================ */

    public void setOnPandaClickListener(Runnable listener) {
        // Runs only for an ACTION_UP that stays within the click distance; snapping still follows.
        clickListener = listener;
    }

    /** 运行时更新弧形文字（可多次调用） */
    public void setArcText(String text) {
        pendingArcText = text;
        // Stored as well, so show() applies it when the view is created later.
        if (ivPanda != null) ivPanda.setArcText(text);
    }

    /** 运行时更新弧形文字样式（可多次调用） */
    public void setArcTextStyle(float textSizePx, int textColor, float radiusRatio) {
        // All three values are stored; show() re-applies them only if textSizePx is positive.
        pendingTextSizePx = textSizePx;
        pendingTextColor = textColor;
        pendingRadiusRatio = radiusRatio;
        if (ivPanda != null) {
            ivPanda.setTextSizePx(textSizePx);
            ivPanda.setTextColorInt(textColor);
            ivPanda.setRadiusRatio(radiusRatio);
        }
    }

    /**
     * 设置文字是否朝圆心对齐
     * @param headToCenter true=头朝圆心(文字朝里)，false=头朝圆外(文字朝外)
     */
    public void setArcTextHeadToCenter(boolean headToCenter) {
        pendingHeadToCenter = headToCenter;
        if (ivPanda != null) {
            ivPanda.setHeadToCenter(headToCenter);
        }
    }

    /**
     * @param keepUpright true=文字一直正向不翻转 false=贴边时文字朝外
     */
    public void setArcTextKeepUpright(boolean keepUpright) {
        pendingKeepUpright = keepUpright;
        if (ivPanda != null) {
            ivPanda.setKeepUpright(keepUpright);
        }
    }
    /**
     * 设置是否显示文字阴影
     * @param enabled true=显示阴影 false=不显示
     */
    public void setArcTextShadowEnabled(boolean enabled) {
        if (ivPanda != null) {
            ivPanda.setArcTextShadowEnabled(enabled);
        }
    }

    /**
     * 设置弧线长度（度）
     * @param sweepDegrees 弧线长度（度），负值表示逆时针
     *                    例如：-180f 为逆时针画半圆
     */
    public void setArcSweepDeg(float sweepDegrees) {
        // Stored first, so a later snap uses it even when no view exists yet.
        this.arcSweepDeg = sweepDegrees;
        // 立即应用到ImageView（如果已创建）
        if (ivPanda != null) {
            // When currentSide matches the decoded name, the arc starts at -90 with the absolute
            // sweep, otherwise at 270 with the signed sweep; with -180 that is (-90, 180) against
            // (270, -180).
            if(decrypt_string.decrypt(new int[]{37562, 214, 223, 220, 206}).equals(currentSide)) {
                ivPanda.setArcRange(-90f, Math.abs(sweepDegrees));
            } else {
                ivPanda.setArcRange(270f, sweepDegrees);
            }
        }
    }

    /**
     * 设置三套图片ID：
     *  - normal：默认矩形按钮图
     *  - leftSide：贴左时显示
     *  - rightSide：贴右时显示
     */
    public void setPandaImages(int normalResId, int leftSideResId, int rightSideResId) {
        // Only stores the ids; the displayed image changes on the next show, press, snap or
        // switchImage().
        this.normalResId = normalResId;
        this.leftSideResId = leftSideResId;
        this.rightSideResId = rightSideResId;
    }

    /** 显示（用 FrameLayout 容器居中绘制） */
    public void show(int type) {
        // After destroy() there is no way back to a shown state.
        if (isDestroyed) return;

        // A second call only swaps images and does not rebuild or reposition the button.
        if (touchContainer != null && ivPanda != null) {
            // 已显示，直接切换图片
            switchImage(type);
            return;
        }
        // 更新屏幕尺寸
        updateRealScreenSize();
        // Resource spec resolved by getIdentifier(); it serves type 0 here and is the fallback
        // normal image below.
        String imageSpec = decrypt_string.decrypt(new int[]{12428, 222, 162, 232, 254, 237, 251, 237, 238, 224, 233, 162, 229, 239, 239, 211, 252, 237, 226, 232, 237});
        // Any type other than 0 or 1 keeps the previously set ids, which may still be zero and
        // then fall back below.
        if(type == 0) {
            setPandaImages(getIdentifier(activity, imageSpec),
                    getIdentifier(activity, imageSpec),
                    getIdentifier(activity, imageSpec));
        } else if(type == 1) {
            String secondImageSpec = decrypt_string.decrypt(new int[]{5291, 249, 133, 207, 217, 202, 220, 202, 201, 199, 206, 133, 194, 200, 200, 244, 200, 202, 223});
            setPandaImages(getIdentifier(activity, secondImageSpec),
                    getIdentifier(activity, secondImageSpec),
                    getIdentifier(activity, secondImageSpec));
        }
        currentImageType = type;

        // 挂到 content 根布局
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The size is computed once per show(), and the hit box, clamps and snap targets all use
        // this pixel value.
        viewSizePx = dp2px(viewSizeDp);

        // Containers with this tag left in the root are removed first, so the root never holds two
        // overlays from this helper.
        String containerTag = decrypt_string.decrypt(new int[]{48940, 92, 77, 66, 72, 77, 115, 74, 64, 67, 77, 88, 115, 79, 67, 66, 88, 77, 69, 66, 73, 94});
        // Walking from the last child down keeps indices valid while children are removed.
        if (rootView instanceof ViewGroup) {
            // 从后往前遍历，避免索引问题
            for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
                View child = rootView.getChildAt(i);
                if (child instanceof FrameLayout && containerTag.equals(child.getTag())) {
                    rootView.removeViewAt(i);
                }
            }
        }

        // 透明事件层（全屏）
        touchContainer = new FrameLayout(activity);
        touchContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The transparent background lets the content show through the full-screen layer.
        touchContainer.setBackgroundColor(Color.TRANSPARENT);
        // Turning off clipping lets the image draw while half of it sits outside the container.
        touchContainer.setClipChildren(false);
        touchContainer.setClipToPadding(false);
        touchContainer.setTag(containerTag);

        // 熊猫图片容器（矩形尺寸）——用 FrameLayout 居中绘制
        ivPanda = new ArcTextImageView(activity);
        // Square layout of viewSizePx on both axes, so the hit box and clamps can use one size.
        ivPanda.setLayoutParams(new FrameLayout.LayoutParams(viewSizePx, viewSizePx));
        ivPanda.setElevation(20f);
        ivPanda.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivPanda.setClipToOutline(false);
        // 妙用：把缩放中心固定在图片中心
        ivPanda.setPivotX(viewSizePx / 2f);
        ivPanda.setPivotY(viewSizePx / 2f);

        // 三套图（若没设置，就使用同一 normal）
        if (normalResId == 0) normalResId = getIdentifier(activity, imageSpec);
        if (leftSideResId == 0) leftSideResId = normalResId;
        if (rightSideResId == 0) rightSideResId = normalResId;

        // 初始普通
        ivPanda.setImageResource(normalResId);
        ivPanda.setAlpha(NORMAL_ALPHA);


        // 把当前保存的配置同步给 ArcView
        if (pendingArcText != null) ivPanda.setArcText(pendingArcText);
        // Colour and ratio are applied only together with a positive size, so an unset colour of 0
        // is never pushed alone.
        if (pendingTextSizePx > 0) {
            ivPanda.setTextSizePx(pendingTextSizePx);
            ivPanda.setTextColorInt(pendingTextColor);
            ivPanda.setRadiusRatio(pendingRadiusRatio);
        }
        ivPanda.setHeadToCenter(pendingHeadToCenter);
        ivPanda.setKeepUpright(pendingKeepUpright);
        // Starts with the right-side arc range, matching the first placement on the right edge.
        ivPanda.setArcRange(270f, arcSweepDeg);
        // 添加到容器并贴到根布局
        touchContainer.addView(ivPanda);

        // The root's clipping is turned off too, so the half-off-screen button is not cut at the
        // root bounds.
        rootView.addView(touchContainer);
        if (rootView instanceof ViewGroup) {
            rootView.setClipChildren(false);
            rootView.setClipToPadding(false);
        }
        // 触摸逻辑
        touchContainer.setOnTouchListener((v, ev) -> {
            // After destroy() the listener reports the touch as not handled.
            if (isDestroyed || ivPanda == null || rootView == null) return false;

            float rawX = ev.getRawX();
            float rawY = ev.getRawY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Refreshed on each press because snapping or dragging may have moved the view
                    // since the last read.
                    updatePandaLocationCache();
                    if (!hasLocationCache) return false;

                    // 命中判定
                    final float hitPadding = 3f;
                    // The hit box is viewSizePx square from the cached top-left corner, widened by
                    // 3 px on each side, compared in screen coordinates.
                    boolean hit = rawX >= pandaLeft - hitPadding && rawX <= pandaRight + hitPadding
                            && rawY >= pandaTop - hitPadding && rawY <= pandaBottom + hitPadding;

                    if (hit) {
                        isTouchingPanda = true;
                        lastRawX = rawX;
                        lastRawY = rawY;
                        downRawX = rawX;
                        downRawY = rawY;
                        isDrag = false;

                        // Stops any running snap so the animation does not fight the drag.
                        cancelAnimation();

                        // 贴边状态下按下，临时回到普通态
                        if (isAttachedToSide) {
                            ivPanda.setImageResource(normalResId);
                            ivPanda.setScaleX(1f);
                            ivPanda.setScaleY(1f);
                            ivPanda.setRotation(0f);
                            ivPanda.setAlpha(NORMAL_ALPHA);
                        }

                        if (rootView != null) {
                            // Stops ancestors from intercepting the rest of this gesture.
                            rootView.requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    } else {
                        isTouchingPanda = false;
                        // Returning false on a miss leaves the gesture unhandled here, so the
                        // listener sees no more events from it.
                        return false;
                    }

                case MotionEvent.ACTION_MOVE:
                    // Moves that started outside the button are not handled.
                    if (!isTouchingPanda || rootView == null) return false;

                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;

                    // Drag starts when either axis leaves the press point by more than 15 px, and
                    // lastRawX is not updated before then; pressing at x=100 and moving to 116
                    // gives moveX 16, dx 16, and the view jumps 16 px at once.
                    float moveX = Math.abs(rawX - downRawX);
                    float moveY = Math.abs(rawY - downRawY);
                    if (moveX > CLICK_MAX_OFFSET || moveY > CLICK_MAX_OFFSET) {
                        isDrag = true;
                    }

                    if (isDrag) {
                        float newLeft = ivPanda.getX() + dx;
                        float newTop  = ivPanda.getY() + dy;

                        int parentWidth = getEffectiveWidth();
                        int parentHeight = getEffectiveHeight();

                        float maxLeft = parentWidth - viewSizePx / 2f;
                        float minTop = 0;
                        // Vertical bounds keep the whole square on screen: with height 2200 and
                        // size 165, top stays within 0 to 2035.
                        float maxTop = parentHeight - viewSizePx;

                        // Horizontal clamp lets half the view leave the screen on either side:
                        // with viewSizePx 165 and width 1080, clampedLeft stays in [-82.5, 997.5].
                        // Vertical movement keeps the whole view on screen.
                        float clampedLeft = Math.max(-viewSizePx/2f, Math.min(newLeft, maxLeft));
                        float clampedTop = Math.max(minTop, Math.min(newTop, maxTop));

                        ivPanda.setX(clampedLeft);
                        ivPanda.setY(clampedTop);

                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                    // Moves are consumed even before the drag threshold is passed.
                    return true;

                // CANCEL is handled as a release, but only UP can be a click.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!isTouchingPanda) return false;

                    // 点击
                    float moveDistance = (float) Math.sqrt(Math.pow(rawX - downRawX, 2) + Math.pow(rawY - downRawY, 2));
                    // Click uses straight-line distance below 15, unlike the per-axis drag test;
                    // moving 12 px on both axes gives about 16.97, so it is neither a drag nor a
                    // click.
                    boolean isClick = ev.getAction() == MotionEvent.ACTION_UP && (moveDistance < CLICK_MAX_OFFSET);
                    // With no listener every release takes the plain path below, which also snaps.
                    if(clickListener != null) {
                        if (isClick) {
                            clickListener.run();
                            isTouchingPanda = false;
                            if (rootView != null) {
                                // Ancestors may intercept touches again once the gesture ends.
                                rootView.requestDisallowInterceptTouchEvent(false);
                            }
                            if (!isDestroyed) {
                                attachToSide();
                            }
                            return true;
                        }
                    }

                    isTouchingPanda = false;
                    if (rootView != null) {
                        rootView.requestDisallowInterceptTouchEvent(false);
                    }

                    // Each handled release, click or not, ends with a snap to the nearer side.
                    if (!isDestroyed) attachToSide();
                    return true;
            }
            return false;

        });

        // 初始位置（右侧贴边）
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed || rootView == null) {
                    removeGlobalLayoutListener(this);
                    return;
                }
                // Until the root has a size the listener stays registered and waits for the next
                // layout pass.
                if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) return;

                // Removed before positioning, so the placement runs once.
                removeGlobalLayoutListener(this);

                if (ivPanda == null) return;

                int parentWidth = getEffectiveWidth();
                int parentHeight = getEffectiveHeight();

                // First placement: half off the right edge, vertically centred; width 1080, height
                // 2200 and size 165 give x 997.5 and y 1017.5.
                ivPanda.setX(parentWidth - viewSizePx / 2f);
                ivPanda.setY((parentHeight - viewSizePx) / 2f);

                isAttachedToSide = true;
                // Sets the side name and the snapped look directly, without animation, unlike
                // attachToSide().
                currentSide = decrypt_string.decrypt(new int[]{24678, 20, 15, 1, 14, 18});

                // 贴边图片（默认用 rightSide）
                if (rightSideResId != 0) ivPanda.setImageResource(rightSideResId);
                // Same 0.8 scale that the snap animation ends with.
                ivPanda.setScaleX(0.8f);
                ivPanda.setScaleY(0.8f);
                ivPanda.setRotation(-SIDE_ROTATION_ANGLE);
                ivPanda.setAlpha(SIDE_ALPHA);
                ivPanda.setArcRange(270f, arcSweepDeg);
                // Caches the final position so the first press can hit-test.
                updatePandaLocationCache();
            }
        });
    }


    /**
     * Swaps the image ids for type 0 or 1 on a shown button and keeps its position and snapped
     * transform.
     */
    public void switchImage(int type) {
        if (isDestroyed || ivPanda == null) return;

        // 如果类型相同，不需要切换
        if (currentImageType == type) return;

        // Ids stay zero unless a known type sets them.
        int newNormalResId = 0;
        int newLeftSideResId = 0;
        int newRightSideResId = 0;

        if (type == 0) {
            String imageSpec = decrypt_string.decrypt(new int[]{3389, 111, 19, 89, 79, 92, 74, 92, 95, 81, 88, 19, 84, 94, 94, 98, 77, 92, 83, 89, 92});
            newNormalResId = getIdentifier(activity, imageSpec);
            newLeftSideResId = getIdentifier(activity, imageSpec);
            newRightSideResId = getIdentifier(activity, imageSpec);
        } else if (type == 1) {
            String imageSpec = decrypt_string.decrypt(new int[]{29169, 163, 223, 149, 131, 144, 134, 144, 147, 157, 148, 223, 152, 146, 146, 174, 146, 144, 133});
            newNormalResId = getIdentifier(activity, imageSpec);
            newLeftSideResId = getIdentifier(activity, imageSpec);
            newRightSideResId = getIdentifier(activity, imageSpec);
        }else {
            return;
        }

        normalResId = newNormalResId;
        leftSideResId = newLeftSideResId;
        rightSideResId = newRightSideResId;
        currentImageType = type;

        // Snapped buttons take the side image whose name matches currentSide; others take the
        // normal image.
        if (isAttachedToSide) {
            if (decrypt_string.decrypt(new int[]{49542, 234, 227, 224, 242}).equals(currentSide)) {
                ivPanda.setImageResource(leftSideResId);
            } else {
                ivPanda.setImageResource(rightSideResId);
            }
        } else {
            ivPanda.setImageResource(normalResId);
        }
    }

    /**
     * 展开为普通态
     */
    public void expand() {
        // Leaves the position unchanged; only the look returns to the unsnapped state.
        if (ivPanda == null || isDestroyed) return;
        cancelAnimation();
        ivPanda.setScaleX(1f);
        ivPanda.setScaleY(1f);
        ivPanda.setRotation(0f);
        ivPanda.setAlpha(NORMAL_ALPHA);
        if (normalResId != 0) ivPanda.setImageResource(normalResId);
        // With this false, the next press skips restoring the normal image and switchImage() uses
        // the normal image.
        isAttachedToSide = false;
        updatePandaLocationCache();
    }

    /** 销毁：停止所有动画、解除事件、移除视图 */
    public void destroy() {
        // A second call does nothing.
        if (isDestroyed) return;
        isDestroyed = true;

        // 取消事件
        if (touchContainer != null) touchContainer.setOnTouchListener(null);
        // 停止动画
        if (ivPanda != null) {
            // Stops pending animation before dropping the reference; a snap end action also checks
            // isDestroyed and the null view.
            ivPanda.animate().cancel();
            ivPanda.clearAnimation();
            ivPanda = null;
        }
        if (rootView != null) {
            if (touchContainer != null) {
                try {
                    // Any exception while detaching is swallowed so the rest of the teardown still
                    // runs.
                    rootView.removeView(touchContainer);
                } catch (Exception e) {
                    // 忽略移除时的异常
                }
            }
            if (rootView instanceof ViewGroup) {
                // Sets both clip flags back to true, the reverse of what show() set.
                rootView.setClipChildren(true);
                rootView.setClipToPadding(true);
            }
            rootView.setOnTouchListener(null);
            rootView = null;
        }

        touchContainer = null;
        clickListener = null;
        // Cleared so a stale position is never hit-tested.
        hasLocationCache = false;

    }

    /* ============================ 内部逻辑 ============================ */

    private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Does nothing once the root is gone.
        if (rootView == null || rootView.getViewTreeObserver() == null) return;
        // Uses the newer removal call from Jelly Bean on and the deprecated one before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            //noinspection deprecation
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    private void updatePandaLocationCache() {
        // Without a view the cache is marked invalid, and presses return unhandled.
        if (ivPanda == null) { hasLocationCache = false; return; }
        int[] loc = new int[2];
        ivPanda.getLocationOnScreen(loc);
        pandaLeft = loc[0];
        pandaTop = loc[1];
        // Right and bottom come from viewSizePx, not from the view's measured or transformed size.
        pandaRight = pandaLeft + viewSizePx;
        pandaBottom = pandaTop + viewSizePx;
        hasLocationCache = true;
    }

    /**
     * Cancels both the property animator and any view animation.
     */
    private void cancelAnimation() {
        if (ivPanda != null) {
            ivPanda.animate().cancel();
            ivPanda.clearAnimation();
        }
    }

    /** 贴边动画：往最近的边移动，并伴随缩放/旋转/透明度变化 */
    private void attachToSide() {
        // Snaps to the nearer vertical edge, leaving half the button off-screen, scaled to 0.8,
        // rotated and faded.
        if (rootView == null || ivPanda == null || isDestroyed) return;

        int parentWidth = getEffectiveWidth();
        int parentHeight = getEffectiveHeight();
        // With neither a root size nor a real screen size there is nothing to snap to.
        if (parentWidth == 0 || parentHeight == 0) return;

        float targetLeft;
        int resId;
        float endRotation;

        // Side is chosen by the button centre: width 1080, x 400 and size 165 give centre 482.5,
        // below 540, so it snaps left to -82.5.
        float centerX = ivPanda.getX() + viewSizePx / 2f;
        if (centerX < parentWidth / 2f) {
            // 左
            targetLeft = -viewSizePx / 2f;
            resId = leftSideResId;
            endRotation = SIDE_ROTATION_ANGLE;
            currentSide = decrypt_string.decrypt(new int[]{27282, 254, 247, 244, 230});
            if(ivPanda != null) {
                // Left side: arc starts at -90 with a positive sweep; right side: 270 with the
                // signed sweep.
                ivPanda.setArcRange(-90f, Math.abs(arcSweepDeg));
            }
        } else {
            // 右
            targetLeft = parentWidth - viewSizePx / 2f;
            resId = rightSideResId;
            endRotation = -SIDE_ROTATION_ANGLE;
            currentSide = decrypt_string.decrypt(new int[]{34100, 70, 93, 83, 92, 64});
            if(ivPanda != null) {
                ivPanda.setArcRange(270f, arcSweepDeg);
            }
        }

        // Top is clamped so the whole square stays vertically on screen after the snap.
        float targetTop = Math.max(0, Math.min(ivPanda.getY(), parentHeight - viewSizePx));

        cancelAnimation();
        // Animates position, scale, rotation and alpha together over 250 ms.
        ivPanda.animate()
                .x(targetLeft)
                .y(targetTop)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .rotation(endRotation)
                .alpha(SIDE_ALPHA)
                .setDuration(250)
                .withEndAction(() -> {
                    // isAttachedToSide becomes true only at the end, and is skipped after
                    // destroy() or when resId is 0.
                    if (!isDestroyed && ivPanda != null && resId != 0) {
                        ivPanda.setImageResource(resId);
                        isAttachedToSide = true;
                        ivPanda.setRotation(endRotation);
                        ivPanda.setAlpha(SIDE_ALPHA);
                        updatePandaLocationCache();
                    }
                })
                .start();
    }

    /**
     * 更新真实屏幕尺寸（包含导航栏）
     */
    private void updateRealScreenSize() {
        // Reads the display size including system bars through a decoded service name; failures
        // leave zeros.
        try {
            WindowManager wm = (WindowManager) activity.getSystemService(decrypt_string.decrypt(new int[]{637, 10, 20, 19, 25, 18, 10}));
            // A missing service leaves the previous values unchanged.
            if (wm == null) return;
            Display display = wm.getDefaultDisplay();

            Point realSize = new Point();
            display.getRealSize(realSize);
            realScreenWidth = realSize.x;
            realScreenHeight = realSize.y;
        } catch (Exception e) {
            // Zeros mean "unknown".
            realScreenWidth = 0;
            realScreenHeight = 0;
        }
    }

    /**
     * 获取有效宽度（优先使用根布局宽度）
     */
    private int getEffectiveWidth() {
        // Positions are inside the root view, which excludes the system bars. The real size,
        // which includes them, is only used while the root view has no size yet.
        if (rootView != null && rootView.getWidth() > 0) return rootView.getWidth();
        return realScreenWidth;
    }

    /**
     * Same rule as the width: the root height when laid out, otherwise the real screen height.
     */
    private int getEffectiveHeight() {
        if (rootView != null && rootView.getHeight() > 0) return rootView.getHeight();
        return realScreenHeight;
    }

    /**
     * Returns the decoded side name, last set by a snap or the first layout.
     */
    public String getCurrentSide() {
        return currentSide;
    }

    private int dp2px(int dp) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 60 dp at density 2.75 gives 165.5, truncated to 165; at
        // density 3 it gives 180.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Turns a spec into a resource id in the app's own package, returning 0 when the spec cannot
     * be parsed.
     */
    int getIdentifier(Context context, String resourceSpec) {
        if (resourceSpec != null) {
            // Split into at most three parts by a decoded separator; the second part is the
            // resource type, the third the name, and the first is not used.
            String[] parts = resourceSpec.split(decrypt_string.decrypt(new int[]{48153, 69, 55}), 3);
            if (parts.length == 3) {
                return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
            }
        }
        // Null specs or ones with fewer than three parts give 0, the same value
        // Resources.getIdentifier returns when nothing matches.
        return 0;
    }

}
