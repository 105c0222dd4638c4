package telnerex.customblockhighlight.util;

/// how a layer's colour is combined with what is drawn.
public enum BlendMode { NORMAL, ADDITIVE, MULTIPLY, SCREEN, INVERT, SUBTRACT, LIGHTEN, DARKEN }
