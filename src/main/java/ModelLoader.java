// Loads a model of the game by its number, from /content/models/<number>.m3g.
public final class ModelLoader {
	public static SceneElement load(int id) {
		return SceneElement.createWithIndex("model" + id, "/content/models/" + id, id);
	}
}
