// Stand-in for Iris' shader programs.
package net.irisshaders.iris.api.v0;

public enum IrisProgram { LINES, BASIC }
