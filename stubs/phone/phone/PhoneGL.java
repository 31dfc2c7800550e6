// The phone's side, not the game: a stand-in for the GPU's GL10 that draws nothing. It keeps the
// vertex count of each draw call and hands out texture ids; every other call answers zero, false
// or null.
package phone;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PhoneGL {
	public int nextTextureId = 1;
	/** Vertex (or index) counts of the draw calls since the last clear. */
	public final List<Integer> drawn = new ArrayList<>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glGenTextures")) {
					int[] ids = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTextureId++;
				}
				if (name.equals("glDrawArrays")) drawn.add((Integer) args[2]);
				if (name.equals("glDrawElements")) drawn.add((Integer) args[1]);
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				return type == int.class ? (Object) 0 : null;
			});
}
