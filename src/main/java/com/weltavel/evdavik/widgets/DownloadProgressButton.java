/*
 * A ProgressBar drawn entirely by hand as a pill-shaped button whose look and click behaviour
 * follow an integer state code. onDraw picks a border, a progress band clipped to the rounded
 * outline and a centred label for each state. onClick moves the state on and forwards the click to
 * the listener, which must be a DownloadButtonListener because every branch casts it. contentWidth
 * and contentHeight, set in onSizeChanged, size all content drawing. Every state change is
 * followed by a delayed invalidate so that the new state gets drawn.
 */
package com.weltavel.evdavik.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.weltavel.evdavik.bean.DownState;
import com.halo.huanji.R;

import app.EventRecorder;
import app.download.DownloadButtonListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.event.EventType;
import app.hotspot.core.AppHelper;

/**
 * <p>
 * 下载进度按钮，根据当前状态绘制边框、进度和文字
 * </p>
 */
public class DownloadProgressButton extends ProgressBar implements View.OnClickListener {
	/**
	 * Shared by the text, band and outline helpers; each one sets the colour it needs, and
	 * whatever style was set last stays in effect for later text.
	 */
	public Paint mPaint;


	public int normalTextColor;//常态字体颜色
	public int progressTextColor;
	public int borderColor;
	public int progressColor;
	/**
	 * State codes as onDraw uses them: 0 download, 1 downloading, 2 paused, 3 install, 4 delete, 5
	 * and 9 complete, 6 update, 7 retry, 8 ready. Any other value draws nothing.
	 */
	public int state = 0;
	/**
	 * Kept between draws and reset each time rather than reallocated.
	 */
	public Path outlinePath;
	/**
	 * Size inside the padding; it stays zero until onSizeChanged runs.
	 */
	public float contentWidth;
	public float contentHeight;
	public Path clipPath;
	public int borderWidth;
	public float textSize;
	public int installColor;
	public StateChangeListener stateListener;


	public DownloadProgressButton(Context context) {
		this(context, null, 0);
	}

	public DownloadProgressButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化功能
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DownloadProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray attributes = getContext().obtainStyledAttributes(attrs,
				R.styleable.DownloadProgressButton);

		normalTextColor = attributes.getColor(R.styleable.DownloadProgressButton_progress_btn_text_color_normal,
				context.getResources().getColor(R.color.reserve_normal_textcolor));
		progressTextColor = attributes.getColor(R.styleable.DownloadProgressButton_progress_btn_progress_text_color,
				context.getResources().getColor(R.color.detail_dowanload_progressbar_color));
		borderColor = attributes.getColor(R.styleable.DownloadProgressButton_progress_btn_outline_color,
				context.getResources().getColor(R.color.category_button_select_stroke));
		progressColor = attributes.getColor(R.styleable.DownloadProgressButton_progress_btn_progress_color,
				context.getResources().getColor(R.color.detail_downloadbutton_processing));
		installColor = attributes.getColor(R.styleable.DownloadProgressButton_progress_btn_install_text_color,
				context.getResources().getColor(R.color.detail_install_color));
		// Falls back to 1 pixel when the attribute is absent, and the dimension is truncated to an
		// int.
		borderWidth = (int) attributes.getDimension(R.styleable.DownloadProgressButton_progress_btn_border_width, 1);
		textSize = attributes.getDimension(R.styleable.DownloadProgressButton_progress_btn_button_text_size,
				context.getResources().getDimension(R.dimen.cs_text_size_13sp));
		attributes.recycle();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// 设置文字大小
		mPaint.setTextSize(textSize);

		// The button is its own click listener, so a later setOnClickListener call would bypass
		// the state handling in onClick.
		this.setOnClickListener(this);
	}



	/**
	 * 根据当前的进度来画进度条
	 * @param canvas 画布
	 */
	public final void drawProgress(Canvas canvas) {


		// 决定progress的绘制
		drawBorder(canvas, borderColor);
		clipProgress(canvas);


		// 决定progress文字的展示
		int pg = (int) (getProgress() * 1.0f / getMax() * 100);
		drawProgressText(canvas, TextUtils.concat(String.valueOf(pg), "%").toString());

		// 到达最大值时更改状态
		if (getProgress() == getMax()) {

			// When progress reaches max the button switches to the install state, and the redraw
			// 40 ms later shows the install label instead of 100%.
			this.state = 3;
			postInvalidateDelayed(40);
			return;
		}
	}

	public final void drawBorder(Canvas canvas, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(color);
		// The rectangle is inset by the stroke width so the stroke is not cut at the view edges. A
		// radius of half the measured height makes the ends semicircles; this uses the measured
		// size, not the padded content area.
		RectF oval = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
		canvas.drawRoundRect(oval, getMeasuredHeight() / 2.0f, getMeasuredHeight() / 2.0f, paint);//第二个参数是x半径，第三个参数是y半径

	}

	public interface StateChangeListener {//接口回调
		void onCompleteClick();

		void onDownloadClick();

		void onPauseClick();
	}

	/**
	 * 画进度文字
	 */
	public final void drawProgressText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		mPaint.setColor(progressTextColor);
		float textWidth = mPaint.measureText(text);
		float textDescent = mPaint.descent();
		float textAscent = mPaint.ascent();
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
		// vertically. For example, height 40, ascent -12 and descent 3 give a baseline of 20 + 4.5
		// = 24.5.
		canvas.drawText(text, contentWidth / 2 - textWidth / 2, contentHeight / 2
				- (textDescent + textAscent) / 2, mPaint);
		canvas.restore();
	}

	/**
	 * 画普通的文字
	 */
	public final void drawNormalText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		mPaint.setColor(normalTextColor);
		float textWidth = mPaint.measureText(text);
        float textDescent = mPaint.descent();
        float textAscent = mPaint.ascent();
        canvas.drawText(text, (contentWidth - textWidth) / 2, (contentHeight - (textDescent +
                textAscent
                )) / 2, mPaint);
		canvas.restore();
	}

	/**
	 * 画白色的文字
	 */
	public final void drawWhiteText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		mPaint.setColor(Color.WHITE);
		float textWidth = mPaint.measureText(text);
		float textDescent = mPaint.descent();
		float textAscent = mPaint.ascent();
		canvas.drawText(text, contentWidth / 2 - textWidth / 2, contentHeight / 2 - (textDescent +
				textAscent) / 2, mPaint);
		canvas.restore();
	}


	/**
	 * 安装文字
	 */
	public final void drawInstallText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		mPaint.setColor(installColor);
		float textWidth = mPaint.measureText(text);
		float textDescent = mPaint.descent();
		float textAscent = mPaint.ascent();
		canvas.drawText(text, contentWidth / 2 - textWidth / 2, contentHeight / 2 - (textDescent +
				textAscent) / 2, mPaint);
		canvas.restore();
	}



	/**
	 * 根据进度来绘制并裁剪边缘
	 *
	 * @param canvas 画布
	 */
	public final void clipProgress(Canvas canvas) {
		mPaint.setColor(progressColor);
		mPaint.setStyle(Paint.Style.FILL);
		float width = contentWidth;
		float progress = getProgress() * 1.0f / getMax();
		// Band width in pixels: progress 50 of 200 on a 200 px content width gives 0.25 and a 50
		// px band.
		int section = (int) (progress * width);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		buildOutlinePath();
		// Clipping to the pill first makes the left end of the band follow the rounded outline.
		canvas.clipPath(outlinePath);
		if (clipPath == null) {
			clipPath = new Path();
		} else {
			clipPath.reset();
		}
		RectF ovalF = new RectF(0, 0, section, contentHeight);
		clipPath.addRect(ovalF, Path.Direction.CCW);
		// Intersecting with the rectangle limits the fill to the first section pixels. drawColor
		// then floods only that region, and restore drops both clips.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		canvas.drawColor(progressColor);
		canvas.restore();
	}

	public final void buildOutlinePath() {
		if (outlinePath == null) {
			outlinePath = new Path();
		} else {
			outlinePath.reset();
		}
		// 绘制两端为半圆的轮廓
		outlinePath.moveTo(contentHeight / 2, contentHeight);
		outlinePath.arcTo(new RectF(0, 0, contentHeight, contentHeight), 90, 180);
		outlinePath.lineTo(contentWidth - contentHeight / 2, 0);
		outlinePath.arcTo(new RectF(contentWidth - contentHeight, 0, contentWidth, contentHeight), -90, 180);
		outlinePath.lineTo(contentWidth - contentHeight / 2, contentHeight);
		outlinePath.lineTo(contentHeight / 2, contentHeight);
		outlinePath.close();
	}

	@Override
	public void onClick(View v) {
		int progress = getProgress();
		int max = getMax();
		// Only a fresh button, in state 0 with no progress, starts a download; state 0 with
		// progress above 0 matches no branch.
		if (progress == 0 && state == 0) {
			this.state = 1;
			if (stateListener != null) ((DownloadButtonListener) stateListener).onDownloadClick();
		} else if ((progress >= 0 && progress < max) && state == 1) {
			this.state = 2;
			if (stateListener != null) ((DownloadButtonListener) stateListener).onPauseClick();
		} else if ((progress >= 0 && progress < max) && state == 2) {
			this.state = 1;
			if (stateListener != null) ((DownloadButtonListener) stateListener).onDownloadClick();
		}else if(state== 8){
			if (stateListener != null) Toast.makeText(((DownloadButtonListener) stateListener).downloadTask.mContext,
					"下载等待中...请稍后", Toast.LENGTH_SHORT).show();
		}else if(state== 3){
			if (stateListener != null) {
				DownloadTask item = ((DownloadButtonListener) stateListener).downloadTask;
				// Runs before the file check, so it is called whether the package is installed or
				// downloaded again.
				AppHelper.prepareInstall(item.packageName);
				// 安装包存在则安装，否则重新下载
				if (item.apkFile.exists()) {
					EventRecorder.record(item.mContext, EventType.INSTALL, item.packageName,
							item.appBean.getName(), item.appBean.getType());
					AppHelper.installApk(item.mContext, item.apkFile.getAbsolutePath());
				} else {
					// A missing package is downloaded again: its record is set to START, saved,
					// and handed to DownloadManager. The button stays in state 3 here.
					item.downInfo.setState(DownState.START);
					item.storeManager.updateDownInfo(item.downInfo);
					DownloadManager.getInstance().startDownload(item.mContext, item.downInfo);
				}
			}
		}else if(state== 5){
			if (stateListener != null) ((DownloadButtonListener) stateListener).onCompleteClick();
		}else if(state== 6){
			this.state = 1;
			if (stateListener != null) ((DownloadButtonListener) stateListener).onDownloadClick();
		}else if(state== 7){
			this.state = 1;
			if (stateListener != null) ((DownloadButtonListener) stateListener).onDownloadClick();
		}
			// Runs after every click, including clicks that change nothing, such as in states 4
			// and 9.
			postInvalidateDelayed(40);
	}

	public final int getState() {
		// Reading the state also schedules a redraw 10 ms later.
		postInvalidateDelayed(10);
		return this.state;
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		// Each handled state draws its border before its label. Only states 1 and 2 draw the band,
		// and state 2 shows "继续" (continue) instead of the percentage.
		switch (state) {
			case 1:
				drawProgress(canvas);
				break;
			case 0:
				drawBorder(canvas, borderColor);
				drawNormalText(canvas,"下载");
				break;
			case 2:
				drawBorder(canvas, borderColor);
				clipProgress(canvas);
				drawProgressText(canvas, "继续");
				break;
			case 8:
				drawBorder(canvas, borderColor);
				drawNormalText(canvas,"就绪");
				break;
			case 5:

				//设置”完成“背景边框颜色
				drawBorder(canvas, Color.rgb(0,78,254));
				// Completed uses a fixed blue for both border and fill with white text; state 9
				// uses the same layout in grey.
				fillOutline(canvas, Color.rgb(0,78,254));
				drawWhiteText(canvas,"完成");
				break;
			case 7:
				drawBorder(canvas, borderColor);
				drawNormalText(canvas,"重试");
				break;
			case 3:
				drawBorder(canvas, borderColor);
				drawInstallText(canvas,"安装");
				break;
			case 4:
				drawBorder(canvas, borderColor);
				drawInstallText(canvas,"删除");
				break;
			case 6:
				drawBorder(canvas, borderColor);
				drawNormalText(canvas,"更新");
				break;
			case 9:
				//设置”完成“背景边框颜色
				drawBorder(canvas, Color.rgb(245, 245, 245));
				fillOutline(canvas, Color.rgb(211, 211, 211));
				drawWhiteText(canvas,"完成");
				break;
		}
	}

	public final void fillOutline(Canvas canvas, int color) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// This style stays on mPaint for the white label drawn right after it.
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(color);
		buildOutlinePath();
		canvas.drawPath(outlinePath, mPaint);
		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The content size excludes padding, and every content drawing translates by the left and
		// top padding to match.
		contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * 强制更改控件的状态
	 * @param state
	 */
	public void setState(int state){
		// Forces the state without calling the listener; the redraw 10 ms later shows it.
		this.state = state;
		postInvalidateDelayed(10);
	}

	public void setStateChangeListener(StateChangeListener listener) {
		this.stateListener = listener;
	}

}
