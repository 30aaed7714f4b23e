// The player's car in the scene: its node (current), its model (what the camera follows), and whether the keys drive it.
public final class Player {
	public static SceneGroup current;
	public static SceneElement model;
	public static boolean controlEnabled;
	private static SceneElement carModel;

	// a new car node at the origin
	public static void reset() {
		if (carModel == null)
			carModel = ModelLoader.load(1);
		current = new SceneGroup("car");
		model = (SceneElement) carModel.createNode();
		current.addChild(model);
	}

	public static void setControlEnabled(boolean enabled) {
		controlEnabled = enabled;
	}
}
