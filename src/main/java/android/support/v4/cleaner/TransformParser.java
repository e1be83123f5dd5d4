/*
 * Parses a Lottie transform from JSON into an AnimatableTransform. parse can step into a wrapping
 * object, then matches each property name by its index in PROPERTY_NAMES and hands the value to
 * ValueParser or AnimatableParser. Names it does not recognise are skipped. After reading, helper
 * checks set anchor, position, rotation, scale and both skew values to null when they are absent
 * or when their first keyframe holds the neutral value; the three opacity values are passed on
 * unchanged.
 */
package android.support.v4.cleaner;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

public class TransformParser {

  /**
   * selectName returns the position of the matched name, and the case labels in parse depend on
   * this order: 0 is anchor "a", 1 is position "p", and so on up to 9 for "sa". Reordering the
   * names would route values to the wrong fields.
   */
  private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of(
      "a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
  /**
   * The anchor's value sits under a "k" member inside its own object.
   */
  private static final JsonReader.Options KEY_NAMES = JsonReader.Options.of("k");

  /**
   * && binds tighter than ||, so this is true when anchor is null, or when hasAnimation is true
   * and the first keyframe starts at (0, 0).
   */
  private static boolean isZeroAnchor(AnimatablePoint anchor) {
    return anchor == null || anchor.hasAnimation()
        && anchor.getKeyframes().get(0).startValue.equals(0f, 0f);
  }

  /**
   * A SplitPositionValue is never treated as zero, so separately animated x and y positions are
   * always kept.
   */
  private static boolean isZeroSplitPosition(AnimatableValue<PointF, PointF> splitPosition) {
    return splitPosition == null ||
        (!(splitPosition instanceof SplitPositionValue) &&
            splitPosition.hasAnimation() && splitPosition.getKeyframes().get(0).startValue.equals(0f, 0f));
  }

  private static boolean isZeroRotation(AnimatableFloatValue rotation) {
    return rotation == null || rotation.hasAnimation()
        && rotation.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  /**
   * Scale is neutral at (1, 1), not zero.
   */
  private static boolean isUnitScale(AnimatableScaleValue scale) {
    return scale == null || scale.hasAnimation()
        && scale.getKeyframes().get(0).startValue.equals(1f, 1f);
  }

  private static boolean isZeroSkewAngle(AnimatableFloatValue skewAngle) {
    return skewAngle == null || skewAngle.hasAnimation()
        && skewAngle.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  private static boolean isZeroSkew(AnimatableFloatValue skew) {
    return skew == null || skew.hasAnimation()
            && skew.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  public static AnimatableTransform parse(JsonReader reader, LottieComposition composition)
      throws IOException {
    // The transform may be wrapped in an extra object.
    boolean isObjectWrapper = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    if (isObjectWrapper) {
      reader.beginObject();
    }
    AnimatablePoint anchor = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatableScaleValue scale = null;
    AnimatableFloatValue rotation = null;
    AnimatableIntegerValue opacity = null;
    AnimatableFloatValue startOpacity = null;
    AnimatableFloatValue endOpacity = null;
    AnimatableFloatValue skewAngle = null;
    AnimatableFloatValue skew = null;

    while (reader.hasNext()) {
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          // Only the "k" member of the anchor object is parsed, and its other members are skipped.
          reader.beginObject();
          while(reader.hasNext()) {
            switch (reader.selectName(KEY_NAMES)) {
              case 0:
                anchor = ValueParser.parsePoint(reader, composition);
                break;
              default:
                // For an unmatched entry both the name and its value have to be consumed so the
                // reader stays aligned.
                reader.skipName();
                reader.skipValue();
                break;
            }
          }
          reader.endObject();
          break;
        case 1:
          position = ValueParser.parseSplitPosition(reader, composition);
          break;
        case 2:
          scale = AnimatableParser.parseScale(reader, composition);
          break;
        case 3:
          // "rz" adds a warning and is then parsed as ordinary rotation; if both "rz" and "r" are
          // present, whichever comes later wins.
          composition.addWarning("Lottie doesn't support 3D layers.");
          // falls through: parsed as rotation
        case 4:
          rotation = AnimatableParser.parseFloat(reader, composition, false);
          // When there are no keyframes, or the first one has a null start, a constant keyframe
          // with value 0 running from frame 0 to the composition's end frame is used, so
          // isZeroRotation can read a start value.
          if (rotation.getKeyframes().isEmpty()) {
            rotation.getKeyframes().add(new Keyframe<>(
                composition, 0f, 0f, null, 0f, composition.getEndFrame()));
          } else if (rotation.getKeyframes().get(0).startValue == null) {
            rotation.getKeyframes().set(0, new Keyframe<>(
                composition, 0f, 0f, null, 0f, composition.getEndFrame()));
          }
          break;
        case 5:
          opacity = AnimatableParser.parseInteger(reader, composition);
          break;
        case 6:
          startOpacity = AnimatableParser.parseFloat(reader, composition, false);
          break;
        case 7:
          endOpacity = AnimatableParser.parseFloat(reader, composition, false);
          break;
        case 8:
          skew = AnimatableParser.parseFloat(reader, composition, false);
          break;
        case 9:
          skewAngle = AnimatableParser.parseFloat(reader, composition, false);
          break;
        // Any name that is not in PROPERTY_NAMES is skipped.
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    if (isObjectWrapper) {
      reader.endObject();
    }

    // For example, a scale whose first animated keyframe starts at (1, 1) becomes null here and is
    // passed to AnimatableTransform as absent.
    anchor = isZeroAnchor(anchor) ? null : anchor;
    position = isZeroSplitPosition(position) ? null : position;
    rotation = isZeroRotation(rotation) ? null : rotation;
    scale = isUnitScale(scale) ? null : scale;
    skew = isZeroSkew(skew) ? null : skew;
    skewAngle = isZeroSkewAngle(skewAngle) ? null : skewAngle;

    // The constructor takes skew before skewAngle, which is the reverse of the order of their keys
    // in PROPERTY_NAMES.
    return new AnimatableTransform(anchor, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);
  }

}
