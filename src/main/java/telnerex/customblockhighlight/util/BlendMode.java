package telnerex.customblockhighlight.util;

/// how a layer's colour is combined with what is already drawn; RenderBackend gives each its own pipelines.
public enum BlendMode { NORMAL, ADDITIVE, MULTIPLY, SCREEN, INVERT, SUBTRACT, LIGHTEN, DARKEN }
