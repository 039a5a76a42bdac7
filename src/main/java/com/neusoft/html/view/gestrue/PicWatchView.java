/*
 * Full-screen image viewer that opens a bitmap at a given position and scale and lets the user
 * drag, pinch-zoom and rotate it. Touch events choose a drag or zoom mode and rebuild the shared
 * matrix from a snapshot taken when the gesture began. Each release then animates the matrix to a
 * clamped scale and position, or back to the starting place to close. Animations run on a Handler
 * and block touch input through animationFinish until they end. A black backdrop's alpha follows
 * the zoom level or drag distance, and a registered observer learns when closing completes.
 */
package com.neusoft.html.view.gestrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PicWatchView extends ImageView {

    private String TAG = "PicWatchView";

    /**
     * Screen position of the single-finger press; drag offsets are measured from it.
     */
    private int startX, startY;
    /**
     * Finger angle in degrees when the pinch started and at the latest move; their difference is
     * the rotation applied.
     */
    float oldRot, curRot;
    private PointF startP = new PointF();
    /**
     * Finger midpoint when the pinch started; newMidP is the midpoint at the latest move.
     */
    private PointF midP = new PointF();
    private PointF newMidP = new PointF();
    private boolean lr;// 第一个手指是否在第二个手指左侧


    private float oldDist, newDist;//存储手指之间的距离

    private static enum MODE {
        NONE, DRAG, ZOOM
    };

    /**
     * NONE between gestures, DRAG after one finger goes down, ZOOM once a second finger joins.
     */
    private MODE mode = MODE.NONE;


    private Context mContext;

    /**
     * Scale the image had when the viewer opened; closing animates back to it.
     */
    private float mInitScale;







    /**
     * Scale committed after the last finished gesture. mScale is the ratio of the current pinch
     * relative to its start, multiplied in on release.
     */
    private float mScaled;
    private float mScale;
    private float mScaleX;//长宽适应屏幕倍数
    private float mScaleY;//长宽适应屏幕倍数
    private float maxScale;//最大缩放倍数
    private float minScale;//最小缩放
    /**
     * Smaller of the two screen/bitmap ratios, so the whole image fits. For a 1080x1920 screen and
     * a 540x480 bitmap, the ratios are 2 and 4, giving 2, with max 6 and min 1.
     */
    private float fitScreen;// 图片适应屏幕
    private float screenW, screenH;
    private float bitmapW , bitmapH;//图片的长宽


    /**
     * Reused buffer for reading matrix entries, so each read overwrites the last.
     */
    private float[] matrixValues = new float[9];

    /**
     * matrix is what gets drawn; currentMatrix is the snapshot each move starts from, so moves
     * never accumulate on top of each other.
     */
    Matrix matrix;//移动，缩放，旋转
    Matrix currentMatrix;

    /**
     * Screen position of the image when the viewer opened; closing animates back there.
     */
    private float initLocationX, initLocationY;



    private Bitmap mBitmap;

    Handler mHandler;

    /**
     * Alpha of the black backdrop, 0 (clear) to 255 (opaque).
     */
    int mAlpha = 0;

    /**
     * False while a Handler animation runs; touch handlers and the back key ignore input until it
     * is true again.
     */
    boolean animationFinish = true;

    public PicWatchView(Context context) {
        super(context);
        mContext = context;
    }

    public PicWatchView(Context context, Bitmap bitmap,float initLocationX_, float initLocationY_, float scale) {
        super(context);

        mContext = context;
        mBitmap = bitmap;
        initLocationX = initLocationX_;
        initLocationY = initLocationY_;
        mInitScale = scale;
        initData();

    }

    public void setPicture(Bitmap bitmap,float initLocationX_, float initLocationY_, float scale){

        mBitmap = bitmap;
        initLocationX = initLocationX_;
        initLocationY = initLocationY_;
        mInitScale = scale;
        initData();
    }






    /**
     * Needs the context to be an Activity to read the display size. It places the image at the
     * initial scale and location and derives the fit, maximum and minimum scales.
     */
    private void initData(){

        // 得到屏幕和图片宽高，适应屏幕
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenW = (dm.widthPixels);
        screenH = (dm.heightPixels);
        bitmapW = mBitmap.getWidth();
        bitmapH = mBitmap.getHeight();



        // 初始化缩放比
        mScaleX = screenW / bitmapW;
        mScaleY = screenH / bitmapH;



        if(mScaleX<mScaleY){

            fitScreen = mScaleX;
        }else{

            fitScreen = mScaleY ;
        }

        mScale =  fitScreen;
        mScaled = fitScreen;

        maxScale = fitScreen * 3;//最大缩放到三倍

        minScale = fitScreen * 0.5f;


        currentMatrix = new Matrix();

        matrix = new Matrix();

        // The initial transform scales about the origin first, then moves the image to its start
        // position.
        matrix.postScale(mInitScale, mInitScale);
        matrix.postTranslate(initLocationX, initLocationY);



        mHandler = new Handler();
    }

    /**
     * Paints the backdrop at the current alpha, then the bitmap through the matrix, skipping a
     * missing or recycled bitmap.
     */
    @Override
    protected void onDraw(Canvas canvas){

        // 默认背景透明
        canvas.drawARGB(mAlpha, 0, 0, 0);

        if (mBitmap != null &&!mBitmap.isRecycled()){

            canvas.drawBitmap(mBitmap, matrix, null);

        }

    }

    /**
     * Dispatches on the masked action so pointer-down and pointer-up of a second finger are seen.
     * Each event is consumed, and each handler is skipped while an animation runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                if (animationFinish) {
                    onDownEvent(event);
                }

                break;
            case MotionEvent.ACTION_UP:

                if (animationFinish) {
                    onUpEvent(event);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:/*有两点按下时的拿起 拿起一点就执行*/
                if (animationFinish) {
                    onPointerUpEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: /*手指按下*/
                if (animationFinish) {

                    onPointerDownEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:/* 手指移动*/

                if (animationFinish) {
                    onMoveEvent(event);
                }

                break;
            case MotionEvent.ACTION_CANCEL:

                if (animationFinish) {
                    onCancleEvent(event);
                }

                break;
        }
        return true;

    }

    /**
     * Acts only during a gesture. At fit scale it closes the viewer; otherwise it animates back to
     * fit scale, centered along the axis with spare room, without rotation.
     */
    private void onCancleEvent(MotionEvent event){

        if (mode != MODE.NONE) {

            if (Float.compare(fitScreen,mScaled) == 0) {

                closePic(mScaled,getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));

            } else {

                if (mScaleX < mScaleY) {
                    center(mScaled, fitScreen,
                            getValues(matrix, Matrix.MTRANS_X), getValues(
                                    matrix, Matrix.MTRANS_Y), 0, (screenH - fitScreen * bitmapH) / 2, false);
                } else {
                    center(mScaled, fitScreen,
                            getValues(matrix, Matrix.MTRANS_X), getValues(
                                    matrix, Matrix.MTRANS_Y), (screenW - fitScreen * bitmapW) / 2, 0, false);
                }

                mScaled = fitScreen;
                mScale = fitScreen;
            }

        }



    }

    /**
     * The matrix is snapshotted here so each move can rebuild it from the press position.
     */
    private void onDownEvent(MotionEvent event){
        mode = MODE.DRAG;
        startX = (int) event.getX();
        startY = (int) event.getY();
        startP.set(startX, startY);
        currentMatrix.set(matrix);
    }


    /**
     * Reacts only when exactly two fingers are down.
     */
    private void onPointerDownEvent(MotionEvent event){
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            // lr fixes, for the rest of the pinch, which pointer counts as the left one, so
            // rotation always measures the vector from that finger to the other.
            if (event.getX(0) < event.getX(1)) {
                this.lr= true;
            } else {
                this.lr = false;
            }
            oldDist = getDist(event);

            oldRot = rotation(event);

            midPoint(midP, event);


            //把图片中点移到双指中点

            //先计算图片中点坐标
            float midX = getValues(matrix, Matrix.MTRANS_X);
            float midY = getValues(matrix, Matrix.MTRANS_Y);

            // The image center is taken as translation plus half the scaled size, which ignores
            // any rotation. At scale 2, a 540x480 bitmap at (0,100) has its center at (540,580),
            // and the image is shifted so this point sits under the fingers.
            midX = midX + mScaled * bitmapW / 2;
            midY = midY + mScaled * bitmapH / 2;

            matrix.postTranslate(midP.x-midX, midP.y - midY);

            // Snapshot after the shift, so pinch moves start from the centered position.
            currentMatrix.set(matrix);

            invalidate();

        }
    }


    /**
     * True once a pinch move has actually scaled; tells onPointerUpEvent to commit mScale.
     */
    private boolean zooming;
    /**
     * Both modes restart from currentMatrix, so every offset, ratio and angle is relative to the
     * gesture's start.
     */
    private void onMoveEvent(MotionEvent event){

        if (mode == MODE.ZOOM) {

            if (event.getPointerCount() == 2) {

                matrix.set(currentMatrix);

                newDist = getDist(event);

                // Moves with fingers 10 px or closer are ignored, keeping a near-zero distance out
                // of the ratio.
                if (Float.compare(newDist , 10f) > 0) {

                    zooming = true;

                    //长度比
                    mScale = newDist / oldDist;

                    // mScale is the finger distance over the starting distance: 300 px grown to
                    // 450 px gives 1.5.
                    midPoint(newMidP, event);//缩放、旋转中点


                    curRot = rotation(event);

                    //图片平移
                    float dx = newMidP.x - midP.x;
                    float dy = newMidP.y - midP.y;




                    // Order matters: the image first follows the midpoint's shift, then scales and
                    // rotates about the new midpoint, so the point under the fingers stays put.
                    matrix.postTranslate(dx, dy);



                    matrix.postScale(mScale, mScale, newMidP.x, newMidP.y);

                    matrix.postRotate(curRot - oldRot, newMidP.x, newMidP.y);


                    //根据缩放程度设置背景透明度，缩小到最小缩放值及以下时完全透明


                    if(Float.compare(mScaled * mScale, minScale) <= 0 ){
                        // The effective scale mScaled*mScale sets the backdrop alpha: 0 at or
                        // below minScale, 255 at or above fitScreen, and linear in between. With
                        // fitScreen 2 and effective scale 1.5, alpha is 510*0.75-255 = 127.
                        mAlpha = 0;
                    }else if(Float.compare(mScaled * mScale ,fitScreen) >= 0){
                        //不小于适应屏幕的大小时背景不透明
                        mAlpha = 255;
                    }else if(Float.compare(mScaled * mScale,fitScreen) < 0 ){
                        //在适应屏幕宽高和最小缩放值之间透明度由255到0递变
                        mAlpha = (int) (510 * mScaled * mScale / fitScreen - 255);
                    }

                }
            }

        } else if (mode == MODE.DRAG) {

            matrix.set(currentMatrix);
            float dx = event.getX() - startP.x;// 得到x轴的移动距离
            float dy = event.getY() - startP.y;// 得到y轴的移动距离

            // At fit scale the image moves only along the axis where it has spare room: vertically
            // when width limits the fit, horizontally otherwise.
            if (Float.compare(mScaled , fitScreen) == 0) {
                // 当前的比例为初始比例
                if (mScaleX < mScaleY) {
                    matrix.postTranslate(0, dy);

                    // The backdrop fades as the drag lengthens: a 100 px drag gives alpha 155, and
                    // 255 px or more clears it.
                    if(Math.abs(dy) >= 255){
                        mAlpha = 0;
                    }else{
                        mAlpha = (int) ( 255 - Math.abs(dy));
                    }
                } else {
                    matrix.postTranslate(dx, 0);
                    if(Math.abs(dx) >= 255){
                        mAlpha = 0;
                    }else{
                        mAlpha = (int) ( 255 - Math.abs(dx));
                    }
                }
            } else {
                // When zoomed, movement is blocked along any axis where the scaled image is
                // smaller than the screen, and the height check runs first.
                if (mScaled * bitmapH < screenH) {//图的高度乘以缩放倍数小于屏幕高度的时候只能左右移动
                    matrix.postTranslate(dx, 0);

                } else if (mScaled * bitmapW < screenW) {//图片的宽小于屏幕宽度的时候不能左右移动只能上下移动
                    matrix.postTranslate(0, dy);
                } else {//图片宽高都大于屏幕的时候正常的移动

                    matrix.postTranslate(dx, dy);
                }
            }
        }

        // Redraws even when no mode applied, such as a NONE-mode move after a pointer-up.
        invalidate();


    }


    /**
     * Runs when one of several fingers lifts and ends the gesture, so the remaining finger's moves
     * do nothing until a new press.
     */
    private void onPointerUpEvent(MotionEvent event){

        // 当两点手指松开时，共有两点拿起 但是只执行一次这个函数，移除另一点，并把当前点放到第一位。
        float moveX = getValues(matrix, Matrix.MTRANS_X);
        float moveY = getValues(matrix, Matrix.MTRANS_Y);
        // Commits the pinch ratio into the lasting scale, e.g. 2 x 1.5 = 3.
        if (zooming) {
            mScaled = mScaled * mScale;
            zooming = false;
        } else {
            // Without a real pinch, the rotation delta is forced to zero so the animation adds no
            // spin.
            curRot = oldRot;
        }

        // Above the maximum, the image animates down to maxScale, centered; below fit scale it
        // closes; between the two it re-centers at its current scale. Both re-centering paths also
        // rotate back to zero.
        if (Float.compare(mScaled, maxScale) > 0) {
            // 缩放比例大于允许最大的缩放比例

            center(mScaled, maxScale, moveX, moveY, (screenW - maxScale*bitmapW)/2, (screenH - bitmapH * maxScale)/2, true);

            mScaled = maxScale;

        } else if (Float.compare(mScaled , fitScreen) <0 )  {
            // 当缩放比例小于初始比例，将图片关闭
            closePic(mScaled,moveX, moveY);

        }else {
            // 在适应屏幕比例和最大缩放比例之间

            center(mScaled, mScaled, moveX, moveY, (screenW - mScaled*bitmapW)/2, (screenH - mScaled*bitmapH)/2, true);

        }

        // Mode is cleared here so a later ACTION_UP does not run drag handling.
        mode = MODE.NONE;
    }




    /**
     * Handles the last finger lifting; only a drag gets further handling, and the mode always ends
     * as NONE.
     */
    private void onUpEvent(MotionEvent event){

        // 当按下后拖动 需要松开完成后将边框缘移动到屏幕内
        float moveX = getValues(matrix, Matrix.MTRANS_X); // 横向边距距离
        float moveY = getValues(matrix, Matrix.MTRANS_Y); // 纵向边距距离
        // moveW and moveH are the translations that put the right and bottom edges on the screen
        // edges; they are negative when the image is larger than the screen, and 0 aligns the left
        // and top edges. Rebound targets clamp the translation between these values on each axis.
        float moveW = (screenW - mScaled * bitmapW); // X轴应移动的位置
        float moveH = (screenH - mScaled * bitmapH); // Y轴应移动的位置

        if (mode == MODE.DRAG) {

            // At fit scale any release of a drag closes the viewer. Otherwise a move beyond 20 px
            // on either axis pulls overhanging edges back inside the screen, and a shorter move
            // counts as a tap that returns to fit scale.
            if (Float.compare(fitScreen, mScaled) == 0) {

                closePic(mScaled,moveX,moveY);

            } else if (Math.abs(event.getX() - startX) > 20
                    || Math.abs(event.getY() - startY) > 20) {
                // 移动的距离大于20时，将图片边缘移动至屏幕内
                if (-moveX >= Math.abs(moveW) && -moveY >= Math.abs(moveH)) {
                    // 右边和下边超出边距
                    rebound(moveX, moveY, moveW, moveH);
                } else if (moveX > 0 && moveY > 0 && moveH < 0 && moveW < 0) {
                    // 左边和上边超出边距
                    rebound(moveX, moveY, 0, 0);
                } else if (moveX > 0 && -moveY >= Math.abs(moveH) && moveW < 0) {
                    // 左边和下边超出边距
                    rebound(moveX, moveY, 0, moveH);
                } else if (-moveX >= Math.abs(moveW) && moveY > 0 && moveH < 0) {
                    // 右边、上边超出边距
                    rebound(moveX, moveY, moveW, 0);
                } else if (-moveX >= Math.abs(moveW)) {
                    // 右边超出边距
                    rebound(moveX, moveY, moveW, moveY);
                } else if (moveX >= 0 && moveW < 0) {
                    // 左边超出边距
                    rebound(moveX, moveY, 0, moveY);
                } else if (-moveY >= Math.abs(moveH)) {
                    // 下边超出边距
                    rebound(moveX, moveY, moveX, moveH);
                } else if (moveY >= 0 && moveH < 0) {
                    // 上边超出边距
                    rebound(moveX, moveY, moveX, 0);
                }
            } else {

                // A tap returns to fit scale, centered along the axis with spare room and at 0 on
                // the other.
                if (mScaleX < mScaleY) {
                    center(mScaled, fitScreen,
                            getValues(matrix, Matrix.MTRANS_X), getValues(
                                    matrix, Matrix.MTRANS_Y), 0, (screenH - fitScreen * bitmapH) / 2, false);
                } else {
                    center(mScaled, fitScreen,
                            getValues(matrix, Matrix.MTRANS_X), getValues(
                                    matrix, Matrix.MTRANS_Y), (screenW - fitScreen * bitmapW) / 2, 0, false);
                }

                // The fields are set now, before the animation ends, so later gestures see the fit
                // scale.
                mScaled = fitScreen;
                mScale = fitScreen;
            }
        }

        mode = MODE.NONE;
    }

    /**
     * 将超出边距的图片移动至屏幕内
     *
     * @param moveX
     *            横向移动距离
     * @param moveY
     *            纵向移动距离
     * @param moveW
     *            移动至X轴的位置
     * @param moveH
     *            移动至Y轴的位置
     */
    private void rebound(float moveX, float moveY, float moveW, float moveH) {
        // Only the translation animates; scale stays and rotation is not applied.
        center(mScaled, mScaled, moveX, moveY, moveW, moveH, false);
    }

    /**
     * 关闭图片，并放回原处
     *
     * @param tran
     *            当前缩放比例
     * @param moveX
     *            当前X轴位置
     * @param moveY
     *            当前Y轴位置
     */
    private void closePic(float tran, float moveX, float moveY) {

        // Animates to the opening scale and position while fading the backdrop from its current
        // alpha; when done, the observer is told to close.
        zoomOut(tran,mInitScale,moveX, moveY, initLocationX, initLocationY,mAlpha, false);

    }



    /**
     * 照片自动居中
     *
     * @param curScale
     *            当前比例
     * @param nScale
     *            缩放至比例
     * @param curMoveX
     *            X轴当前位置
     * @param curMoveY
     *            Y轴当前位置
     * @param nMoveX
     *            X轴移动至位置
     * @param nMoveY
     *            Y轴移动至位置
     * @param rotate
     *            是否旋转
     */
    private void center(float curScale,float nScale, float curMoveX,
                        float curMoveY,float nMoveX, float nMoveY, boolean rotate) {

        // The animation starts from the pinch's rotation delta and ends at 0 degrees.
        float curRotate = curRot - oldRot; // 当前旋转角度
        float nRotate = 0 - curRotate; // 旋转至角度

        // Every delta is divided by 300 to get a per-millisecond step, because the animation lasts
        // 300 ms. Scaling from 2 to 6 steps 4/300 per ms and reaches 4 at 150 ms.
        final float tempRotate = (nRotate) / 300f; // 每一次旋转角度

        final long startTime = System.currentTimeMillis();// 开始时间

        final float tempScale = (nScale - curScale) / 300f; // 每一次放大比例
        // 每一次移动距离
        final float tempX = (nMoveX - curMoveX) / 300f;
        final float tempY = (nMoveY - curMoveY)/ 300f;

        // Each frame recomputes its state from elapsed time rather than counting frames, then
        // re-posts itself until 300 ms have passed.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                float time = System.currentTimeMillis() - startTime;

                // Elapsed time is clamped, so the last frame lands exactly on the target values.
                float ts = Math.min(300f, time);
                float scale = tempScale * ts + curScale;
                float degree = tempRotate * ts + (curRot - oldRot);
                float moveX = tempX * ts + curMoveX;
                float moveY = tempY * ts + curMoveY;

                // Touch and back-key input are blocked from the first frame until the last.
                animationFinish = false;

                // The matrix is rebuilt each frame: scale about the origin, optional rotation
                // about the origin, then translation. Without the rotate flag, any rotation is
                // dropped immediately.
                matrix.reset();
                matrix.postScale(scale, scale);
                if (rotate) {
                    matrix.postRotate(degree);
                }
                matrix.postTranslate(moveX, moveY);

                if (ts < 300f) {
                    mHandler.post(this);
                } else {
                    // The final matrix becomes the snapshot for the next gesture.
                    currentMatrix.set(matrix);
                    animationFinish = true;
                }

                invalidate();

            }

        });
    }



    /**
     * Animates scale and translation over 300 ms like center, but without rotation. With out true
     * the backdrop fades in from 0 to 255; otherwise it fades out from alpha and notifies the
     * observer at the end.
     */
    public void zoomOut(float curScale, float nScale,  float curMoveX,
                        float curMoveY,float nMoveX, float nMoveY,final int alpha, final boolean out) {
        final long startTime = System.currentTimeMillis();// 开始时间


        final float tempScale = (nScale - curScale) / 300f; // 每一次放大比例
        // 每一次移动距离
        final float tempX = (nMoveX - curMoveX) / 300f;
        final float tempY = (nMoveY - curMoveY)/ 300f;

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                float time = System.currentTimeMillis() - startTime;

                float ts = Math.min(300f, time);
                float scale = tempScale * ts + curScale;
                float moveX = tempX * ts + curMoveX;
                float moveY = tempY * ts + curMoveY;

                animationFinish = false;

                matrix.reset();
                matrix.postScale(scale, scale);

                matrix.postTranslate(moveX, moveY);

                 if(out){
                     mAlpha = (int) (255 * ts/300f);
                 }else{
                     // Fading out takes 255 per 300 ms off the starting alpha: from 155, about 28
                     // remains at 150 ms.
                     mAlpha = alpha - (int) (255 * ts/300f) ;

                     // Clamped so a starting alpha below 255 cannot go negative before the 300 ms
                     // end.
                     if(mAlpha < 0){
                         mAlpha = 0;
                     }
                 }


                if (ts < 300f) {
                    mHandler.post(this);
                } else {

                    animationFinish = true;
                    // onClose fires only after a closing fade, and only when an observer is
                    // registered.
                    if(!out && mObserver!=null){

                        mObserver.onClose();
                    }


                }

                invalidate();

            }

        });

    }

    /**
     * 根据类型得到矩阵中的数值
     * @param matrix
     * @param whichValue  Matrix.MTRANS_X， Matrix.MTRANS_Y 等
     * @return
     */
    private float getValues(Matrix matrix, int whichValue) {

        // The index is a Matrix constant such as MTRANS_X; the result is read from the shared
        // buffer.
        matrix.getValues(matrixValues);

        return matrixValues[whichValue];
    }








    /**
     *
     * @param event
     * @return 两点手指的距离
     */
    private float getDist(MotionEvent event) {
        float x = 0;
        float y = 0;
        if (event.getPointerCount() == 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        // Returns 0 unless exactly two pointers are down.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     *
     * @param point
     * @param event
     *
     *            双指的中点
     */
    private void midPoint(PointF point, MotionEvent event) {

        float x = 0;
        float y = 0;
        if (event.getPointerCount() == 2) {
            float x1 = event.getX(1);
            float x2 = event.getX(0);
            float y1 = event.getY(1);
            float y2 = event.getY(0);
            x = x1 + x2;
            y = y1 + y2;
        }
        // Yields (0,0) unless exactly two pointers are down.
        point.set(x / 2, y / 2);
    }

    /**
     *
     * @param event
     *            双指的角度
     *
     * @return
     */
    private float rotation(MotionEvent event) {
        double delta_x = 0;
        double delta_y = 0;
        if (event.getPointerCount() == 2) {
            // Picks the vector from the finger that started on the left to the other, so the angle
            // does not flip by 180 degrees when pointer indices swap roles.
            if (!this.lr) {
                delta_x = event.getX(0) - event.getX(1);
                delta_y = event.getY(0) - event.getY(1);
            } else {
                delta_x = event.getX(1) - event.getX(0);
                delta_y = event.getY(1) - event.getY(0);
            }
        }
        // atan2 gives radians in the range -pi to pi, returned as degrees.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * Only the back key is consumed; other keys return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back behaves like cancel on release: closes at fit scale, otherwise returns to
                // fit scale, and always consumes the key.
                if (event.getAction() != KeyEvent.ACTION_UP || !animationFinish) {
                    result = true;
                    break;
                }
                if (Float.compare(fitScreen, mScaled) == 0) {

                    closePic(mScaled,getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));

                } else {

                    if (mScaleX < mScaleY) {
                        center(mScaled, fitScreen,
                                getValues(matrix, Matrix.MTRANS_X), getValues(
                                        matrix, Matrix.MTRANS_Y), 0, (screenH - fitScreen * bitmapH) / 2, false);
                    } else {
                        center(mScaled, fitScreen,
                                getValues(matrix, Matrix.MTRANS_X), getValues(
                                        matrix, Matrix.MTRANS_Y), (screenW - fitScreen * bitmapW) / 2, 0, false);
                    }

                    mScaled = fitScreen;
                    mScale = fitScreen;
                }

                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    PicWatchView.GestrueViewObserver mObserver;

    /**
     * Starts the closing animation from the current scale and position; the observer is notified
     * when it ends.
     */
    public boolean finish(){

        closePic(mScaled,getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));

        return true;
    }


    /**
     * Keeps a single observer; a new registration replaces the old one.
     */
    public void registGestrueViewObserver(PicWatchView.GestrueViewObserver observer){
        mObserver = observer;
    }

    /**
     * Notifies the observer at once, with no animation.
     */
    public void dismiss() {
        if(mObserver!=null){
            mObserver.onClose();
        }
    }

    /**
     * Callback invoked when the viewer has finished closing.
     */
    public static interface GestrueViewObserver{

        /**
         * 点关闭后的操作.
         */
        public void onClose();

    }
}
