/*
 * Draws a circular progress indicator: a base ring, a progress arc in one of three styles, and an
 * optional centred percentage. Callers set colours, width and style through plain setters, then
 * update max and progress. setProgress clamps the value and calls postInvalidate, so it can be
 * called off the UI thread, and onDraw reads the fields on the next frame. The other setters only
 * assign fields, so their changes show at the next redraw.
 */
package com.welsalin.ads.core.internal.creative.vast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.we.modoo.util.StringDecoder;

/**
 * 自定义圆环进度条
 */
public class RoundProgressBar extends View {
	/**
	 * One Paint is reused for the ring, the arc and the text, so each section sets colour, style
	 * and stroke width again before drawing.
	 */
	public Paint paint;

	public int circleColor;// 圆环颜色
	public int circleProgressColor;// 圆环进度颜色
	public int textColor;// 进度结果文字颜色
	public float textSize;// 圆进度内部文字大小
	public float roundWidth;// 圆环宽度

	public int max;// 总进度
	public int progress;// 当前进度
	public boolean textIsDisplayable;// 是否显示进度结果

	/**
	 * 0 draws a stroked arc, 1 a filled pie wedge, and 2 a filled segment rising from the bottom
	 * inside a filled ring; any other value draws no progress arc.
	 */
	public int style;// 进度显示样式

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Called from the three-argument constructor, which the two-argument one delegates to;
	 * progress keeps its default of 0.
	 */
	public final void initDefaults() {
		paint = new Paint();

		circleColor = 0xFFFDBA14;//圆环颜色
		circleProgressColor = 0xFFFC8B0D;//圆环进度颜色
		textColor = 0xFF00FF00;//圆里面文字的颜色
		textSize = 15;//圆里面字体大小
		roundWidth = 5;//圆圈大小
		max = 100;//进度条一圈的总进度
		textIsDisplayable = true;//进度条中间是否显示文字
		style = 0;//画实心还是空心
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleProgressColor() {
		return circleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; //获取圆心的x坐标
		// Centre and radius come from the width alone, so the circle fits the top-left square of
		// the view; subtracting half the stroke keeps the ring's outer edge inside it. Example:
		// width 100 and roundWidth 5 give centre 50 and radius (int) 47.5 = 47.
		int radius = (int) (centre - roundWidth / 2); //圆环的半径
		paint.setColor(circleColor); //设置圆环的颜色
		if (style == 2) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE); //设置实心
		} else {
			paint.setStyle(Paint.Style.STROKE); //设置空心
		}
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setAntiAlias(true);  //消除锯齿
		canvas.drawCircle(centre, centre, radius, paint);  //画出圆环

		/**
		 * 画进度圆弧
		 */
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setColor(circleProgressColor);  //设置进度是的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

		switch (style) {
		case 0: //空心圆
			paint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer math, starting at 3 o'clock and going clockwise: progress 30
			// of max 60 gives 360*30/60 = 180 degrees.
			canvas.drawArc(oval, 0, 360 * progress / max, false, paint);  //根据进度画圆弧
			break;

		case 1: //实心圆
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
			break;

		case 2://画半空心圆
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0) {
				// abs is half the sweep, and the start angle works out to 90 - abs wrapped into
				// 0..360, so the arc is centred on 90 degrees, the bottom. Drawn without the
				// centre, the fill closes with a horizontal chord and rises like a level. Example:
				// progress 25 of 100 gives sweep 90, abs 45, start 45; progress 75 gives sweep
				// 270, abs 135, start 315.
				int abs = progress * 360 / max / 2;
				canvas.drawArc(oval, abs < 90 ? Math.abs(90 - abs) : (360 - Math.abs(90 - abs)), progress * 360 / max, false, paint); //绘制
			}
			break;
		}

		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);//设置获取到画笔的宽度；
		paint.setColor(textColor);//设置画笔颜色
		paint.setTextSize(textSize);//设置字体的大小
		paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
		// Example: progress 1 of max 3 gives 0.333 * 100, truncated to 33.
		int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + StringDecoder.decode(""));   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// Nothing is drawn at 0 percent; the baseline is moved down by half the text size to
		// roughly centre the digits vertically.
		if (textIsDisplayable && percent != 0) {
			canvas.drawText(percent + StringDecoder.decode(""), centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
		}
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setCircleProgressColor(int circleProgressColor) {
		this.circleProgressColor = circleProgressColor;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			// Only negative values throw; the stored progress is not re-clamped against the new
			// max.
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		this.max = max;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		// Values above max are clamped, so 120 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * Takes effect on the next draw; see the style field for what 0, 1 and 2 draw.
	 */
	public void setStyle(int style){
		this.style = style;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
