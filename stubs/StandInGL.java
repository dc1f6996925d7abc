// Stand-in for the OpenGL renderer: JOGL 1.1's native libraries are not served for any machine
// here, so no real GL context can be had. This context makes itself current, so GLUT's shapes and
// stroke text run through it, and its GL records each call as text, "name(arguments)", and
// returns 0, false or null. Nothing is drawn.

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

public class StandInGL extends GLContext {

	private final List<String> calls = new ArrayList<String>();
	private GL gl;

	public StandInGL() throws Exception {
		// java.lang.reflect.Proxy cannot implement GL: the interface has too many methods.
		InvocationHandler recorder = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				String a = Arrays.deepToString(args == null ? new Object[0] : args);
				calls.add(m.getName() + "(" + a.substring(1, a.length() - 1) + ")");
				Class<?> rt = m.getReturnType();
				// A one-element primitive array holds that type's zero.
				return rt.isPrimitive() && rt != void.class ? Array.get(Array.newInstance(rt, 1), 0) : null;
			}
		};
		gl = (GL) new ByteBuddy().subclass(Object.class).implement(GL.class)
				.method(ElementMatchers.isDeclaredBy(GL.class)).intercept(InvocationHandlerAdapter.of(recorder).withoutMethodCache())
				.make().load(GL.class.getClassLoader()).getLoaded().getDeclaredConstructor().newInstance();
		makeCurrent();
	}

	/** Every GL call so far, in order. */
	public List<String> getCalls() { return calls; }

	public GL getGL() { return gl; }

	public void setGL(GL g) { gl = g; }

	public int makeCurrent() { setCurrent(this); return CONTEXT_CURRENT; }

	public void release() { setCurrent(null); }

	public GLDrawable getGLDrawable() { return null; }

	public void copy(GLContext source, int mask) {}

	public void destroy() {}

	public boolean isSynchronized() { return false; }

	public void setSynchronized(boolean b) {}
}
