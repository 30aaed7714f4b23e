/*
 * Records a moving rigid transform as keyframes and plays it back by interpolation. A matrix is 12
 * floats: a row-major 3x3 rotation at 0 to 8 and a translation at 9 to 11. setFromMatrix fixes a
 * base pose, and record and recordKeyframe append a quaternion, translation and time to a byte
 * buffer. rewind returns to the base pose and the start of the data. sampleMatrix reads keyframes
 * on demand and blends the two around the requested time.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class MotionTrack {
	
	/**
	 * cyclicIndex maps 0 to 1, 1 to 2 and 2 to 0, giving the next axis for the
	 * matrix-to-quaternion fallback.
	 */
	public MotionTrack(long interval, long start)
	{
		cyclicIndex = new int[3];
		cyclicIndex[0] = 1;
		cyclicIndex[1] = 2;
		cyclicIndex[2] = 0;
		minInterval = interval;
		nextRecordTime = startTime = start;
		recordBuffer = null;
		playbackStream = null;
		recordStream = null;
		playbackBuffer = null;
		quatScratch = new float[4];
		lastRecordedTime = 0L;
	}

	// Takes the rotation part of the 3x4 matrix as a normalized quaternion and keeps it, with the translation, as the base pose
	public final void setFromMatrix(float matrix[])
	{
		float value;
		// With a positive trace, w is derived first. The identity matrix gives root 2, w 1 and x,
		// y, z all 0.
		if((value = matrix[0] + matrix[4] + matrix[8]) > 0.0F)
		{
			float root;
			quatW = (root = (float)Math.sqrt(value + 1.0F)) / 2.0F;
			value = 0.5F / root;
			quatX = (matrix[7] - matrix[5]) * value;
			quatY = (matrix[2] - matrix[6]) * value;
			quatZ = (matrix[3] - matrix[1]) * value;
		} else
		{
			// Otherwise the method starts from the largest diagonal entry i, with j and k as the
			// next two axes. A half-turn about x (diagonal 1, -1, -1) gives i = 0, value 2 and
			// quaternion (1, 0, 0, 0).
			int i = 0;
			if(matrix[4] > matrix[0])
				i = 1;
			if(matrix[8] > matrix[i * 4])
				i = 2;
			int j = cyclicIndex[i];
			int k = cyclicIndex[j];
			value = (float)Math.sqrt(matrix[i * 4] - (matrix[j * 4] + matrix[k * 4]) + 1.0D);
			quatScratch[i] = value * 0.5F;
			float scale;
			if((scale = value) != 0.0F)
				scale = 0.5F / value;
			quatScratch[3] = (matrix[j + k * 3] - matrix[k + j * 3]) * scale;
			quatScratch[j] = (matrix[i + j * 3] + matrix[j + i * 3]) * scale;
			quatScratch[k] = (matrix[i + k * 3] + matrix[k + i * 3]) * scale;
			quatX = quatScratch[0];
			quatY = quatScratch[1];
			quatZ = quatScratch[2];
			quatW = quatScratch[3];
		}
		value = (float)Math.sqrt(quatX * quatX + quatY * quatY + quatZ * quatZ + quatW * quatW);
		quatX /= value;
		quatY /= value;
		quatZ /= value;
		quatW /= value;
		baseQuatX = quatX;
		baseQuatY = quatY;
		baseQuatZ = quatZ;
		baseQuatW = quatW;
		// rewind restores this base pose, and playback blends from it towards the first keyframe.
		baseTransX = transX = matrix[9];
		baseTransY = transY = matrix[10];
		baseTransZ = transZ = matrix[11];
		currentKeyTime = 0L;
		nextKeyTime = 0L;
		nextRecordTime = startTime;
	}

	public final void setPlaybackData(byte data[])
	{
		// Null drops both buffers, so sampleMatrix returns its matrix untouched. Any other bytes
		// must follow recordKeyframe's layout, and they replace any recording.
		if(data == null)
		{
			recordBuffer = null;
			playbackStream = null;
			recordStream = null;
			playbackBuffer = null;
		} else
		{
			playbackBuffer = new ByteArrayInputStream(data);
			playbackStream = new DataInputStream(playbackBuffer);
			recordBuffer = null;
			recordStream = null;
		}
		currentKeyTime = 0L;
		nextKeyTime = 0L;
		lastRecordedTime = 0L;
		nextRecordTime = startTime;
	}

	public final void record(float matrix[], long time)
	{
		// Backdating lastRecordedTime passes the interval check, so the keyframe is written if
		// time is before nextRecordTime. Setting nextRecordTime to 0 afterwards stops
		// recordKeyframe for any non-negative time until rewind, setFromMatrix or setPlaybackData
		// restores startTime.
		lastRecordedTime = time - minInterval;
		recordKeyframe(matrix, time);
		nextRecordTime = 0L;
	}

	public final void recordKeyframe(float matrix[], long time)
	{
		float value = matrix[0] + matrix[4] + matrix[8];
		// A frame is written only when time is earlier than nextRecordTime and minInterval has
		// passed since the last write. With an interval of 100 after a write at 0, time 50 is
		// skipped and 120 is written.
		if(time >= nextRecordTime)
			return;
		if(time < nextRecordTime && time - lastRecordedTime >= minInterval)
		{
			lastRecordedTime = time;
			// Starting a recording drops any playback source, so sampleMatrix later reads the new
			// bytes.
			if(recordBuffer == null)
			{
				recordBuffer = new ByteArrayOutputStream();
				recordStream = new DataOutputStream(recordBuffer);
				playbackStream = null;
				playbackBuffer = null;
			}
			if(value > 0.0F)
			{
				float root;
				quatW = (root = (float)Math.sqrt(value + 1.0F)) / 2.0F;
				value = 0.5F / root;
				quatX = (matrix[7] - matrix[5]) * value;
				quatY = (matrix[2] - matrix[6]) * value;
				quatZ = (matrix[3] - matrix[1]) * value;
			} else
			{
				int i = 0;
				if(matrix[4] > matrix[0])
					i = 1;
				if(matrix[8] > matrix[i * 4])
					i = 2;
				int j = cyclicIndex[i];
				int k = cyclicIndex[j];
				value = (float)Math.sqrt(matrix[i * 4] - (matrix[j * 4] + matrix[k * 4]) + 1.0D);
				quatScratch[i] = value * 0.5F;
				float scale;
				if((scale = value) != 0.0F)
					scale = 0.5F / value;
				quatScratch[3] = (matrix[j + k * 3] - matrix[k + j * 3]) * scale;
				quatScratch[j] = (matrix[i + j * 3] + matrix[j + i * 3]) * scale;
				quatScratch[k] = (matrix[i + k * 3] + matrix[k + i * 3]) * scale;
				quatX = quatScratch[0];
				quatY = quatScratch[1];
				quatZ = quatScratch[2];
				quatW = quatScratch[3];
			}
			value = (float)Math.sqrt(quatX * quatX + quatY * quatY + quatZ * quatZ + quatW * quatW);
			quatX /= value;
			quatY /= value;
			quatZ /= value;
			quatW /= value;
			// Keyframe layout: quaternion, translation, timestamp
			try
			{
				// Each keyframe takes 36 bytes, seven 4-byte floats then an 8-byte time, in the
				// order sampleMatrix reads them.
				recordStream.writeInt(Float.floatToIntBits(quatX));
				recordStream.writeInt(Float.floatToIntBits(quatY));
				recordStream.writeInt(Float.floatToIntBits(quatZ));
				recordStream.writeInt(Float.floatToIntBits(quatW));
				recordStream.writeInt(Float.floatToIntBits(matrix[9]));
				recordStream.writeInt(Float.floatToIntBits(matrix[10]));
				recordStream.writeInt(Float.floatToIntBits(matrix[11]));
				recordStream.writeLong(time);
			}
			catch(Exception exception)
			{
				exception.getMessage();
			}
		}
	}

	public final void rewind()
	{
		// Playback reads a copy of the recorded bytes taken when its stream is built. An existing
		// stream is reused, not rebuilt.
		if(playbackStream == null && recordBuffer != null)
		{
			playbackBuffer = new ByteArrayInputStream(recordBuffer.toByteArray());
			playbackStream = new DataInputStream(playbackBuffer);
		}
		if(playbackStream != null)
			try
			{
				// A ByteArrayInputStream resets to its mark, which is the start of the data unless
				// mark was called.
				playbackStream.reset();
			}
			catch(Exception exception)
			{
				exception.getMessage();
			}
		quatX = baseQuatX;
		quatY = baseQuatY;
		quatZ = baseQuatZ;
		quatW = baseQuatW;
		transX = baseTransX;
		transY = baseTransY;
		transZ = baseTransZ;
		currentKeyTime = 0L;
		nextKeyTime = 0L;
		lastRecordedTime = 0L;
		nextRecordTime = startTime;
	}

	public final float[] sampleMatrix(float matrix[], long time)
	{
		if(playbackBuffer == null && recordBuffer == null)
			return matrix;
		try
		{
			// Playback has run past the last keyframe
			if(playbackStream != null && nextKeyTime < time && playbackStream.available() == 0)
			{
				// Past the end, only translation Y changes, to -10000.
				matrix[10] = -10000F;
				return matrix;
			}
			if(playbackBuffer == null && recordBuffer != null)
			{
				playbackBuffer = new ByteArrayInputStream(recordBuffer.toByteArray());
				playbackStream = new DataInputStream(playbackBuffer);
			}
			if(nextKeyTime < time && playbackStream.available() == 0)
			{
				matrix[10] = -10000F;
				return matrix;
			}
			// The sample time is past the target keyframe, so the target becomes the start, the
			// next 36 bytes become the target, and the call recurses until a keyframe at or after
			// time is loaded. With keys at 100 and 200 and time 150, two frames are read and
			// progress is 0.5.
			if(nextKeyTime < time)
			{
				prevQuatX = startQuatX = quatX;
				prevQuatY = startQuatY = quatY;
				prevQuatZ = startQuatZ = quatZ;
				prevQuatW = startQuatW = quatW;
				startTransX = transX;
				startTransY = transY;
				startTransZ = transZ;
				currentKeyTime = nextKeyTime;
				quatX = Float.intBitsToFloat(playbackStream.readInt());
				quatY = Float.intBitsToFloat(playbackStream.readInt());
				quatZ = Float.intBitsToFloat(playbackStream.readInt());
				quatW = Float.intBitsToFloat(playbackStream.readInt());
				transX = Float.intBitsToFloat(playbackStream.readInt());
				transY = Float.intBitsToFloat(playbackStream.readInt());
				transZ = Float.intBitsToFloat(playbackStream.readInt());
				nextKeyTime = playbackStream.readLong();
				return sampleMatrix(matrix, time);
			}
			float progress;
			// Equal key times, including both being 0, give progress 1 instead of a division by
			// zero.
			if(nextKeyTime == currentKeyTime)
				progress = 1.0F;
			else
				progress = (float)(time - currentKeyTime) / (float)(nextKeyTime - currentKeyTime);
			// A negative dot product means the rotations point apart, so blend towards the negated target
			if(prevQuatX * quatX + prevQuatY * quatY + prevQuatZ * quatZ + prevQuatW * quatW < 0.0F)
			{
				prevQuatX = startQuatX - progress * (quatX + startQuatX);
				prevQuatY = startQuatY - progress * (quatY + startQuatY);
				prevQuatZ = startQuatZ - progress * (quatZ + startQuatZ);
				prevQuatW = startQuatW - progress * (quatW + startQuatW);
			} else
			{
				prevQuatX = startQuatX + progress * (quatX - startQuatX);
				prevQuatY = startQuatY + progress * (quatY - startQuatY);
				prevQuatZ = startQuatZ + progress * (quatZ - startQuatZ);
				prevQuatW = startQuatW + progress * (quatW - startQuatW);
			}
			// Linear blending shortens the quaternion, so it is rescaled to unit length.
			// Translation blends linearly with the same progress.
			float length = (float)Math.sqrt(prevQuatX * prevQuatX + prevQuatY * prevQuatY + prevQuatZ * prevQuatZ + prevQuatW * prevQuatW);
			prevQuatX /= length;
			prevQuatY /= length;
			prevQuatZ /= length;
			prevQuatW /= length;
			outTransX = startTransX + progress * (transX - startTransX);
			outTransY = startTransY + progress * (transY - startTransY);
			outTransZ = startTransZ + progress * (transZ - startTransZ);
			double xx = prevQuatX * prevQuatX;
			double xy = prevQuatX * prevQuatY;
			double xz = prevQuatX * prevQuatZ;
			double xw = prevQuatX * prevQuatW;
			double yy = prevQuatY * prevQuatY;
			double yz = prevQuatY * prevQuatZ;
			double yw = prevQuatY * prevQuatW;
			double zz = prevQuatZ * prevQuatZ;
			double zw = prevQuatZ * prevQuatW;
			// Unit quaternion to rotation matrix in the same row-major layout setFromMatrix reads,
			// so a pose survives the round trip.
			matrix[0] = (float)(1.0D - 2D * (yy + zz));
			matrix[1] = (float)(2D * (xy - zw));
			matrix[2] = (float)(2D * (xz + yw));
			matrix[3] = (float)(2D * (xy + zw));
			matrix[4] = (float)(1.0D - 2D * (xx + zz));
			matrix[5] = (float)(2D * (yz - xw));
			matrix[6] = (float)(2D * (xz - yw));
			matrix[7] = (float)(2D * (yz + xw));
			matrix[8] = (float)(1.0D - 2D * (xx + yy));
			matrix[9] = outTransX;
			matrix[10] = outTransY;
			matrix[11] = outTransZ;
		}
		catch(Exception exception)
		{
			exception.getMessage();
		}
		return matrix;
	}

	/**
	 * Rotation of the latest keyframe read or written. transX to transZ hold the translation of
	 * the keyframe read.
	 */
	public float quatX;
	public float quatY;
	public float quatZ;
	public float quatW;
	/**
	 * Blended rotation from the last sample, equal to the start rotation right after a keyframe is
	 * read. The sign test compares it with the target.
	 */
	public float prevQuatX;
	public float prevQuatY;
	public float prevQuatZ;
	public float prevQuatW;
	public float startQuatX;
	public float startQuatY;
	public float startQuatZ;
	public float startQuatW;
	public float transX;
	public float transY;
	public float transZ;
	public float outTransX;
	public float outTransY;
	public float outTransZ;
	public float startTransX;
	public float startTransY;
	public float startTransZ;
	public float baseQuatX;
	public float baseQuatY;
	public float baseQuatZ;
	public float baseQuatW;
	public float baseTransX;
	public float baseTransY;
	public float baseTransZ;
	/**
	 * Time of the target keyframe; currentKeyTime is the time of the start keyframe.
	 */
	public long nextKeyTime;
	public long currentKeyTime;
	public long lastRecordedTime;
	public long minInterval;
	public long startTime;
	public long nextRecordTime;
	private ByteArrayOutputStream recordBuffer;
	private ByteArrayInputStream playbackBuffer;
	private DataOutputStream recordStream;
	private DataInputStream playbackStream;
	public int cyclicIndex[];
	/**
	 * Fallback working store, with x, y, z at 0 to 2 and w at 3.
	 */
	public float quatScratch[];
}
