// A state that a scene element takes on before it is drawn.
public abstract class RenderState {
}
