/*
 * Builds a rectangle path, with optional rounded corners, from three keyframe animations: a centre
 * position, a size and a corner radius. The constructor registers the animations with the layer
 * and listens to them. Any value change clears pathValid and asks the drawable to redraw, and
 * getPath rebuilds the path lazily on its next call. setContents picks a simultaneous trim path
 * from the preceding contents, and that trim is applied to every rebuilt path.
 */
package com.tt.ug.reward.game;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;

public class RoundedRectContent implements PathContent, KeyPathElementContent, KeyframeAnimation.AnimationListener {

	private final String name;

	/**
	 * Centre of the rectangle: the edges lie at position ± half the size.
	 */
	private final KeyframeAnimation<?, PointF> position;
	private final KeyframeAnimation<?, PointF> size;
	private final KeyframeAnimation<?, Float> cornerRadius;

	private final AnimatedDrawable drawable;

	/**
	 * Both objects are reused across rebuilds; rect is only scratch space for the corner arcs.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private TrimPathContent mergePath;
	/**
	 * Cache flag: getPath returns path unchanged while this is true.
	 */
	private boolean pathValid;

	public RoundedRectContent(AnimatedDrawable drawable, AnimationLayer layer, RectangleShape roundedRect) {
		name = roundedRect.getName();
		this.drawable = drawable;
		position = roundedRect.getPosition().createAnimation();
		size = roundedRect.getSize().createAnimation();
		cornerRadius = roundedRect.getCornerRadius().createAnimation();
		layer.addAnimation(position);
		layer.addAnimation(size);
		layer.addAnimation(cornerRadius);
		position.addUpdateListener(this);
		size.addUpdateListener(this);
		cornerRadius.addUpdateListener(this);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public <T> void addValueCallback(T property, ValueCallback<T> callback) {

	}

	@Override
	public void onValueChanged() {
		invalidate();
	}

	/**
	 * Marks the path stale and requests a redraw; the actual rebuild waits for the next getPath.
	 */
	private void invalidate() {
		pathValid = false;
		drawable.invalidateSelf();
	}

	@Override
	public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
		List before = (List) ZeusTransformUtils.wrapperContextForParams(contentsBefore, List.class, "com.byted.rewardx");
		ZeusTransformUtils.wrapperContextForParams(contentsAfter, List.class, "com.byted.rewardx");
		// Each matching entry overwrites mergePath, so the last Simultaneously trim in the list
		// wins. Listening to it makes trim changes invalidate this path too.
		for (int i = 0; i < before.size(); i++) {
			Content content = (Content) ZeusTransformUtils.preCheckCast(before.get(i), Content.class, "com.byted.rewardx");
			if (ZeusTransformUtils.instanceOf(content, TrimPathContent.class)) {
				TrimPathContent trimPath = (TrimPathContent) ZeusTransformUtils.preCheckCast(content, TrimPathContent.class, "com.byted.rewardx");
				if (trimPath.getType() == ShapeTrimPath.Type.Simultaneously) {
					mergePath = trimPath;
					mergePath.addListener(this);
				}
			}
		}
	}

	@Override
	public Path getPath() {
		if (pathValid) {
			return path;
		}

		path.reset();

		PointF s = (PointF) ZeusTransformUtils.preCheckCast(size.getValue(), PointF.class, "com.byted.rewardx");
		float halfWidth = s.x / 2f;
		float halfHeight = s.y / 2f;

		float radius = cornerRadius == null ? 0 : (Float) ZeusTransformUtils.preCheckCast(cornerRadius.getValue(), Float.class, "com.byted.rewardx");

		// The radius is capped at half the shorter side: with size 100x40 and radius 30,
		// halfHeight is 20, so the radius becomes 20 and the short ends become full semicircles.
		float maxRadius = Math.min(halfWidth, halfHeight);
		if (radius > maxRadius) {
			radius = maxRadius;
		}

		// Traced clockwise from the right edge, with an arc at each corner when rounded.
		PointF p = (PointF) ZeusTransformUtils.preCheckCast(position.getValue(), PointF.class, "com.byted.rewardx");
		path.moveTo(p.x + halfWidth, p.y - halfHeight + radius);
		path.lineTo(p.x + halfWidth, p.y + halfHeight - radius);
		if (radius > 0) {
			// Each arc box is a 2r square in a corner. With centre (0,0), size 100x40 and r 10,
			// the box is (30,0)-(50,20), and the 0-to-90 degree sweep runs from (50,10) to
			// (40,20).
			rect.set(p.x + halfWidth - 2 * radius, p.y + halfHeight - 2 * radius, p.x + halfWidth, p.y + halfHeight);
			path.arcTo(rect, 0, 90, false);
		}
		path.lineTo(p.x - halfWidth + radius, p.y + halfHeight);
		if (radius > 0) {
			rect.set(p.x - halfWidth, p.y + halfHeight - 2 * radius, p.x - halfWidth + 2f * radius, p.y + halfHeight);
			path.arcTo(rect, 90, 90, false);
		}
		path.lineTo(p.x - halfWidth, p.y - halfHeight + radius);
		if (radius > 0) {
			rect.set(p.x - halfWidth, p.y - halfHeight, p.x - halfWidth + 2 * radius, p.y - halfHeight + 2 * radius);
			path.arcTo(rect, 180, 90, false);
		}
		path.lineTo(p.x + halfWidth - radius, p.y - halfHeight);
		if (radius > 0) {
			rect.set(p.x + halfWidth - 2 * radius, p.y - halfHeight, p.x + halfWidth, p.y - halfHeight + 2 * radius);
			path.arcTo(rect, 270, 90, false);
		}
		path.close();

		// Trimming runs on the closed outline, so the cached path is already trimmed.
		PathUtils.applyTrimPath(path, mergePath);

		pathValid = true;

		return path;
	}

	@Override
	public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
			KeyPath currentPartialKeyPath) {
		// Key-path matching is delegated to KeyPathUtils with this content as the match target.
		KeyPathUtils.resolveKeyPath(keyPath, depth, (List) ZeusTransformUtils.wrapperContextForParams(accumulator, List.class, "com.byted.rewardx"), currentPartialKeyPath, this);
	}
}
