/*
 * Holds one OpenGL blending setup: the on/off flag, the source and destination factors, the
 * equation and, optionally, separate alpha factors and equation. set() pushes it to the current
 * context through Z.gl and Z.gl20. Only the four- and six-argument constructors turn on
 * separateAlphaBlend; the others leave the alpha fields null. set() reads the public fields each
 * time it is called, so a change made after construction takes effect on the next set().
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;

public class BlendState {

    /**
     * Each constant carries the GL enum passed to glBlendFunc or glBlendFuncSeparate; the four
     * constant-color factors take their values from GL20.
     */
    public enum BlendFactor {
        Zero(GL10.GL_ZERO),
        One(GL10.GL_ONE),
        SrcColor(GL10.GL_SRC_COLOR),
        OneMinusSrcColor(GL10.GL_ONE_MINUS_SRC_COLOR),
        DstColor(GL10.GL_DST_COLOR),
        OneMinusDstColor(GL10.GL_ONE_MINUS_DST_COLOR),
        SrcAlpha(GL10.GL_SRC_ALPHA),
        OneMinusSrcAlpha(GL10.GL_ONE_MINUS_SRC_ALPHA),
        DstAlpha(GL10.GL_DST_ALPHA),
        OneMinusDstAlpha(GL10.GL_ONE_MINUS_DST_ALPHA),
        SrcAlphaSaturate(GL10.GL_SRC_ALPHA_SATURATE),
        ConstantColor(GL20.GL_CONSTANT_COLOR),
        OneMinusConstantColor(GL20.GL_ONE_MINUS_CONSTANT_COLOR),
        ConstantAlpha(GL20.GL_CONSTANT_ALPHA),
        OneMinusConstantAlpha(GL20.GL_ONE_MINUS_CONSTANT_ALPHA);

        /**
         * Package-private so set() can pass it straight to GL.
         */
        int glValue;

        BlendFactor(int glValue) {
            this.glValue = glValue;
        }
    }

    /**
     * Wraps the equation enums, all taken from GL20, so set() can only apply them when Z.gl20 is
     * present.
     */
    public enum BlendEquation {
        Add(GL20.GL_FUNC_ADD),
        Subtract(GL20.GL_FUNC_SUBTRACT),
        ReverseSubtract(GL20.GL_FUNC_REVERSE_SUBTRACT),
        Min(GL20.GL_MIN),
        Max(GL20.GL_MAX);

        int glValue;

        BlendEquation(int glValue) {
            this.glValue = glValue;
        }
    }

    /**
     * When false, set() only disables GL_BLEND and ignores every factor and equation.
     */
    public boolean alphaBlendEnabled = true;
    /**
     * When true, set() dereferences srcAlphaFactor, dstAlphaFactor and alphaEquation, so all three
     * must be non-null.
     */
    public boolean separateAlphaBlend = false;

    public BlendFactor srcFactor;
    public BlendFactor dstFactor;
    public BlendEquation colorEquation;

    public BlendFactor srcAlphaFactor;
    public BlendFactor dstAlphaFactor;
    public BlendEquation alphaEquation;

    /**
     * Ordinary alpha blending: result = src*srcAlpha + dst*(1-srcAlpha), so with alpha 0.25, src
     * 1.0 and dst 0.0 the result is 0.25.
     */
    public BlendState() {
        this(BlendFactor.SrcAlpha, BlendFactor.OneMinusSrcAlpha);
    }

    public BlendState(BlendFactor srcFactor, BlendFactor dstFactor) {
        this(srcFactor, dstFactor, BlendEquation.Add);
    }
    /**
     * The alpha fields stay null and separateAlphaBlend stays false, so set() takes the single
     * glBlendFunc path.
     */
    public BlendState(BlendFactor srcFactor, BlendFactor dstFactor, BlendEquation equation) {
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
        this.colorEquation = equation;
    }

    public BlendState(BlendFactor srcFactor, BlendFactor dstFactor, BlendFactor srcAlphaFactor, BlendFactor dstAlphaFactor) {
        this(srcFactor, dstFactor, srcAlphaFactor, dstAlphaFactor, BlendEquation.Add, BlendEquation.Add);
    }

    public BlendState(BlendFactor srcFactor, BlendFactor dstFactor, BlendFactor srcAlphaFactor, BlendFactor dstAlphaFactor, BlendEquation rgbEquation, BlendEquation alphaEquation) {
        this.separateAlphaBlend = true;
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
        this.srcAlphaFactor = srcAlphaFactor;
        this.dstAlphaFactor = dstAlphaFactor;
        this.colorEquation = rgbEquation;
        this.alphaEquation = alphaEquation;
    }

    public void set() {
        if(!alphaBlendEnabled) {
            Z.gl.glDisable(GL10.GL_BLEND);
        } else {
            Z.gl.glEnable(GL10.GL_BLEND);
            if(separateAlphaBlend) {
                // The separate path throws on a context without GL 2.0 instead of falling back to
                // the combined call.
                if(Z.gl20 == null) {
                    throw new EngineInvalidStateException("Separate alpha requires GL 2.0.");
                }
                Z.gl20.glBlendFuncSeparate(srcFactor.glValue, dstFactor.glValue, srcAlphaFactor.glValue, dstAlphaFactor.glValue);
                Z.gl20.glBlendEquationSeparate(colorEquation.glValue, alphaEquation.glValue);
            } else {
                Z.gl.glBlendFunc(srcFactor.glValue, dstFactor.glValue);
                // On a context without GL 2.0 the equation is not sent, so whatever equation the
                // context already holds stays in effect.
                if(Z.gl20 != null) {
                    Z.gl20.glBlendEquation(colorEquation.glValue);
                }
            }
        }
    }
}
