// The phone's side, not the game: a stand-in for the GPU's GL10 that draws nothing. It counts
// the calls that draw and hands out texture ids; every other call answers zero, false or null.
package phone;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class PhoneGL {
	public int nextTextureId = 1;
	public int drawCalls;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glGenTextures")) {
					int[] ids = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTextureId++;
				}
				if (name.startsWith("glDraw")) drawCalls++;
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				return type == int.class ? (Object) 0 : null;
			});
}
