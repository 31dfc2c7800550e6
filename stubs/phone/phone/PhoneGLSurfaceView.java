// The phone's side, not the game: a GLSurfaceView shadow that keeps the renderer, since
// Robolectric has no EGL to run it. The host calls the renderer itself (see Phone).
package phone;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class PhoneGLSurfaceView extends ShadowGLSurfaceView {
	public GLSurfaceView.Renderer renderer;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}
}
