/*
 * Draws one video frame as a textured full-screen quad, converting planar YUV to RGB in a fragment
 * shader that samples three single-channel textures. onSurfaceCreated builds the program, binds
 * the samplers to texture units 0 to 2 and points the vertex attributes at two direct float
 * buffers. onDrawFrame uploads a uniform scale matrix for zoom. Panning never moves the vertices;
 * setScroll rewrites the texture coordinates held in _positions, and setScrollDone commits them
 * into _temps. Separately, the video-loss state is tracked as a weighted count of pending events.
 */
package com.project.common;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.project.common.jni.lily.Live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    /**
     * The row-vector product position * matrix works here because the matrix only ever holds a
     * diagonal scale, so transposing it changes nothing.
     */
    private final String VertexShaderSource =
            "uniform mat4 matrix;" +
            "attribute vec4 position;" +
            "attribute vec4 inputTextureCoordinate;" +
            "varying vec2 textureCoordinate;" +
            "void main() {" +
            "  gl_Position = position * matrix;" +
            "  textureCoordinate = inputTextureCoordinate.xy;" +
            "}";

    /**
     * Chroma samples are centred by subtracting 0.5 before the YUV to RGB weights are applied; a
     * pixel whose red and blue both go negative is drawn as opaque black.
     */
    private final String FragmentShaderSource =
            "precision mediump float;" +
            "varying highp vec2 textureCoordinate;" +
            "uniform sampler2D y_tex;" +
            "uniform sampler2D u_tex;" +
            "uniform sampler2D v_tex;" +
            "void main() {" +
            "  float y; y = texture2D(y_tex, textureCoordinate).r;" +
            "  float u; u = texture2D(u_tex, textureCoordinate).r - .5;" +
            "  float v; v = texture2D(v_tex, textureCoordinate).r - .5;" +
            "  float r = y + 1.403 * v;" +
            "  float g = y - 0.344 * u - 0.714 * v;" +
            "  float b = y + 1.77  * u;" +
            "  if (r < 0.0 && b < 0.0)\n" +
                "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "  else\n" +
                "    gl_FragColor = vec4(r, g, b, 1.0);\n" +
            "}";

    private final int AttributeVertex = 0;
    private final int AttributePosition = 1;
    /**
     * Quad corners in triangle-strip order; Positions maps them to texture coordinates with v
     * flipped, so vertex (-1,-1) samples (0,1) and the image is shown upright.
     */
    private final float Vertices[] = { -1, -1, 1, -1, -1, 1, 1, 1 };
    private final float Positions[] = { 0, 1, 1, 1, 0, 0, 1, 0 };

    private int _program;
    private int _renderBuffer[] = new int[1];
    private FloatBuffer _vertices;
    private FloatBuffer _positions;
    private float _matrix[] = new float[16];
    /**
     * _temps holds the committed texture coordinates, and _trans holds the committed ones plus the
     * pan that is in progress.
     */
    private float _trans[] = new float[8];
    private float _temps[] = new float[8];

    protected Context _context;
    protected int _viewWidth;
    protected int _viewHeight;
    protected int _videoWidth;
    protected int _videoHeight;
    protected int _key;
    /**
     * Stays -1 when the no-argument constructor is used.
     */
    protected int _channel = -1;
    protected int _event;
    protected boolean _videoLoss;

    private float _videoRatio;
    private float _viewRatio;
    private float _scaleX;
    private float _scaleY;
    private float _scaleFactor;
    private float _transX;
    private float _transY;

    public GLRenderer() { }

    public GLRenderer(int key, int channel, Context context ) {
        _channel = channel;
        _key = key;
        _context = context;
        _videoLoss = true;
        _event = 0;
    }
    /**
     * Every branch gives both axes the same _scaleFactor, so the quad zooms uniformly whatever the
     * two ratios are. The uniform is looked up by name on each frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        if( _videoRatio > _viewRatio ) {
            _scaleX = _scaleFactor;
            _scaleY = _scaleFactor;
        } else if( _videoRatio < _viewRatio ) {
            _scaleX = _scaleFactor;
            _scaleY = _scaleFactor;
        } else {
            _scaleX = _scaleFactor;
            _scaleY = _scaleFactor;
        }

        Matrix.setIdentityM(_matrix, 0);
        Matrix.scaleM(_matrix, 0, _scaleX, _scaleY, 1);

        int m = GLES20.glGetUniformLocation(_program, "matrix");
        GLES20.glUniformMatrix4fv(m, 1, false, _matrix, 0);
    }

    /**
     * Both ratios are set to the view's aspect, so they stay equal until setVideoSize or
     * setVideoLoss changes _videoRatio.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        _viewWidth = width;
        _viewHeight = height;
        _viewRatio = _videoRatio = (float)width / (float)height;
    }

    /**
     * The program must be linked before its uniform locations are looked up, and it must be
     * current (glUseProgram) before glUniform1i, because uniform values apply to the program that
     * is in use.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VertexShaderSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FragmentShaderSource);

        _program = GLES20.glCreateProgram();
        GLES20.glAttachShader(_program, vertexShader);
        GLES20.glAttachShader(_program, fragmentShader);
        GLES20.glLinkProgram(_program);

        int yt = GLES20.glGetUniformLocation(_program, "y_tex");
        int ut = GLES20.glGetUniformLocation(_program, "u_tex");
        int vt = GLES20.glGetUniformLocation(_program, "v_tex");

        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        GLES20.glGenRenderbuffers(1, _renderBuffer, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _renderBuffer[0]);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    	/* attach to FBO */
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, _renderBuffer[0]);

        GLES20.glUseProgram(_program);
        GLES20.glUniform1i(yt, 0);
        GLES20.glUniform1i(ut, 1);
        GLES20.glUniform1i(vt, 2);

        int m = GLES20.glGetAttribLocation(_program, "inputTextureCoordinate");

        GLES20.glEnableVertexAttribArray(m);

        // The buffer is direct and in native order because glVertexAttribPointer reads client
        // memory. It stays attached to the attribute, so later writes in setScroll change what the
        // next draw samples.
        _positions = ByteBuffer.allocateDirect(Positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        _positions.put(Positions);
        _positions.position(0);
        GLES20.glVertexAttribPointer(m, 2, GLES20.GL_FLOAT, false, 0, _positions);

        m = GLES20.glGetAttribLocation(_program, "position");
        GLES20.glEnableVertexAttribArray(m);

        _vertices = ByteBuffer.allocateDirect(Vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        _vertices.put(Vertices);
        _vertices.position(0);
        GLES20.glVertexAttribPointer(m, 2, GLES20.GL_FLOAT, false, 0, _vertices);

        // Starts unzoomed and unpanned, and seeds _temps with the unshifted texture coordinates.
        _scaleY = _scaleX = _scaleFactor = 1.0f;
        _transX = _transY = 0.0f;
        for(int i=0; i<8; ++i) _temps[i] = Positions[i];
    }

    /**
     * Returns the shader handle after compiling; the compile status is not read here.
     */
    private int loadShader(int type, String code){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        return shader;
    }

    /**
     * A changed scale re-runs setScroll(0,0), which clamps the committed pan to the tighter bounds
     * that the new zoom allows.
     */
    public void setScale(float scale) {

        if( _scaleFactor != scale ) {
            _scaleFactor = scale;

            setScroll(0.0f, 0.0f);
        }
    }

    /**
     * x and y are screen-pixel offsets from where the gesture started, converted into texture
     * units. For example, 500 px on a 1000 px-wide view at scale 2 gives 0.25. Needs
     * onSurfaceCreated to have run, because it writes into _positions.
     */
    public void setScroll(float x, float y) {

        _transX = x / (_viewWidth*_scaleFactor);
        _transY = y / (_viewHeight*_scaleFactor);

        float l = _temps[2] + _transX;
        float t = _temps[1] + _transY;
        // These bounds limit the shifted corner coordinate to 1 ± (0.5 - 0.5/scale). At scale 2
        // that is [0.75, 1.25], and at scale 1 both bounds equal 1, which forces the pan back to
        // zero.
        float lower = 1.0f - (0.5f - 0.5f / _scaleFactor);
        float upper = 1.0f + (0.5f - 0.5f / _scaleFactor);

        if( l < lower )
            _transX += lower - l;
        else if( l > upper )
            _transX -= l - upper;

        if( t < lower )
            _transY += lower - t;
        else if( t > upper )
            _transY -= t - upper;

        // All four corners shift by the same clamped offset.
        _trans[0] = _temps[0] + _transX;
        _trans[1] = _temps[1] + _transY;

        _trans[2] = _temps[2] + _transX;
        _trans[3] = _temps[3] + _transY;

        _trans[4] = _temps[4] + _transX;
        _trans[5] = _temps[5] + _transY;

        _trans[6] = _temps[6] + _transX;
        _trans[7] = _temps[7] + _transY;

        // The coordinates are written in place and the position is rewound, so the attribute
        // pointer reads them from index 0.
        _positions.clear();
        _positions.put(_trans);
        _positions.position(0);
    }

    /**
     * Folds the clamped pan into the committed coordinates so the next gesture continues from
     * there, then rebuilds _positions with a zero offset.
     */
    public void setScrollDone() {
        _temps[0] += _transX;
        _temps[2] += _transX;
        _temps[4] += _transX;
        _temps[6] += _transX;

        _temps[1] += _transY;
        _temps[3] += _transY;
        _temps[5] += _transY;
        _temps[7] += _transY;

        setScroll(0.0f, 0.0f);
    }

    /**
     * For these four sizes the stored height is doubled before the ratio is taken. For example,
     * 704x240 gives 704/480 ≈ 1.467, whereas any other size uses width/height.
     */
    public void setVideoSize(int width, int height) {
        _videoWidth = width;
        _videoHeight = height;

        if ((width == 704 && height == 240) ||
                (width == 704 && height == 288) ||
                (width == 720 && height == 240) ||
                (width == 720 && height == 288))
            _videoRatio = _videoWidth / (_videoHeight * 2.0f);
        else
            _videoRatio = (float) _videoWidth / (float) _videoHeight;
    }

    /**
     * On loss the video size is forced to 1920x1080 (ratio ≈ 1.778). _event is set to 100 for loss
     * and to 0 otherwise, which replaces any counted events.
     */
    public void setVideoLoss(boolean videoLoss) {
        if( videoLoss == true ) {
            _videoWidth = 1920;
            _videoHeight = 1080;
            _videoRatio = (float) _videoWidth / (float) _videoHeight;
        }

        _videoLoss = videoLoss;

        if(_videoLoss) _event = 100;
        else _event = 0;
    }

    public void setVideoLoss(boolean videoLoss, int event) {
        if(videoLoss) {
            _videoWidth = 1920;
            _videoHeight = 1080;
            _videoRatio = (float)_videoWidth / (float)_videoHeight;
        }

        // events VDLOSS, CAMOFF and COVERT add or remove weights 1, 2 and 4 on the pending-event
        // count
        if(videoLoss) {
            // For example, loss with VDLOSS and then CAMOFF gives 3; clearing VDLOSS leaves 2,
            // so the state still reads as lost. A clear is ignored when the count is below that
            // event's weight.
            if (event == Live.EVENT_VDLOSS) _event++;
            else if (event == Live.EVENT_CAMOFF) _event += 2;
            else if (event == Live.EVENT_COVERT) _event += 4;
        } else {
            if( event == Live.EVENT_VDLOSS && _event >= 1 ) _event--;
            else if( event == Live.EVENT_CAMOFF && _event >= 2 ) _event-=2;
            else if( event == Live.EVENT_COVERT && _event >= 4 ) _event-=4;
        }

        // The state reads as lost whenever any weight is still counted.
        if(_event == 0) _videoLoss = false;
        else _videoLoss = true;
    }

    public boolean isVideoLoss() {
        return _videoLoss;
    }

    public int getChannel() {
        return _channel;
    }

    /**
     * No-ops at this level.
     */
    public void ptzAction(int action, int speed) { }
    public void saveImage() { }
}
