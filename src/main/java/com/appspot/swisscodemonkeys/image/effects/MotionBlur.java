/*
 * A serializable holder for four float parameters set by the constructor, plus a center point that
 * starts at 0.5 on each axis and can be changed by callers.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public class MotionBlur implements Serializable{

	public float centerX = 0.5f, centerY = 0.5f;
	
	public float length;
	public float angle;
	public float stepCount;
	public float weight;
	
	public MotionBlur(float length, float angle, float stepCount,
			float weight) {
		super();
		this.length = length;
		this.angle = angle;
		this.stepCount = stepCount;
		this.weight = weight;
	}
	
}
