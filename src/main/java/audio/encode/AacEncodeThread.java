/*
 * Takes audio frames from a DataBuffer, encodes them with the native AAC encoder and appends them
 * to outputPath, keeping each written frame's size in frames. Callers request a cut through the
 * static cutRequested and cutTimeMillis; the cut runs when a frame of size 0 arrives. cutFrames
 * then truncates that much time from the end of the file and passes the same frame count to
 * AacEncodeAiThread, so its file is trimmed in step. durationSeconds is refreshed from the file
 * length on each pass. The finally block frees the native buffer and tells the RecordEngine that
 * encoding is done.
 */
package audio.encode;

import android.util.Log;

import com.dorvinia.cylavik.record.audiomix.DataBuffer;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;

import app.media.record.audio.engine.RecordEngine;
import app.media.record.audio.engine.RecordOwner;
import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: encode frames from the data buffer into an aac file.
 */

public class AacEncodeThread extends Thread{
	/**
	 * Whole seconds of audio in the file, recomputed from its byte length on every pass; for
	 * example, 1,600,000 bytes at 128 kbps gives 100.
	 */
	public static long durationSeconds;
	/**
	 * Amount of audio to cut, in ms; it is consumed and reset to 0 when the cut runs.
	 */
	public static volatile long cutTimeMillis;
	public static volatile boolean cutRequested;
	public RecordOwner recorder;
	public DataBuffer dataBuffer;
	public JNIAACEncode encoder = null;  // native aac codec encode object
	public long encoderHandle;
	public int channels = 2;   //通道数2
	public int sampleRate = 44100;     //采样率
	public int bitRate = 128000;    // 128kbps
	/**
	 * Used in cutFrames as bits per byte, to turn a bit count into a byte count.
	 */
	public int bitsPerSample = 8;
	public volatile boolean stopRequested = false;
	// a stop asked for while music plays; ends the loop like stopRequested
	public volatile boolean playStopRequested = false;
	/**
	 * Ends the do-while; when the file already held data at start, its length is then restored to
	 * existingLength.
	 */
	public volatile boolean cancelled = false;
	/**
	 * Length of the file when run() opened it; a cancel rolls the file back to this point.
	 */
	public long existingLength = 0;
	public RandomAccessFile output = null;
	public long cutOffset = 0;   // offset counter while cutting.
	public List<FrameInfo> frames = new ArrayList<>();               //  保存aac帧边界
	public String outputPath;


	public class FrameInfo{
		public int byteSize = 0;
	}

	/**
	 * Cuts time ms from the end of the file. Example: time 5000 gives 5000 * 128000 / 1000 / 8 =
	 * 80000 bytes. If the file is longer, round(5000 * 44.1 / 1024) - 2 = 213 frames are removed,
	 * clamped to frames.size(), and the file is truncated at the next header match. If it is not
	 * longer, the file is emptied. Returns false for a negative time, a null file or a negative
	 * pointer, and true otherwise, even after an I/O error.
	 */
	public final boolean cutFrames(RandomAccessFile file, long time){
		if (time<0){
			return false;
		}
		if (time==0){
			return true;
		}
		try{
			if (file==null || file.getFilePointer()<0){
				return false;
			}

			if (file.getFilePointer()==0){
				return true;
			}


			byte[] tag = new byte[4];
			double length = (double)time * bitRate /1000 /bitsPerSample; //计算字节数
			if (file.length()>length){
				cutOffset = 0;

				//文件长度大于需要保存的大小，就反算出要删除的帧数量和字符数量

				long frameNum =
						Math.round((double)time * 44.1 / 1024) - 2; //要删除的帧数
				// Under 59 ms, time * 44.1 / 1024 rounds to 2 or less, so frameNum is 0 or
				// negative and no frames are removed; AacEncodeAiThread.cutFramesFromFile returns
				// false for such a count.
				Log.e("getRecTime","getRecTime cutTimeByMillisecond  getFilePointer frameNum = " + frameNum);
				Log.e("getRecTime","getRecTime cutTimeByMillisecond  getFilePointer mAACFrameList.size() = "+frames.size());
				if (frameNum>=frames.size()){//   保护删除的帧数不超过最大帧数
					frameNum = frames.size();
				}
				// Passes the frame count; the other thread sums its own frame sizes when it makes
				// its cut.
				AacEncodeAiThread.pendingCutFrames = frameNum;
				AacEncodeAiThread.cutRequested = true;
				for (int i = 0; i<frameNum; i++){
					cutOffset += frames.get(frames.size() - 1).byteSize;
					frames.remove(frames.size() - 1);
				}
				// frames covers only what was written since run() started, so in this branch a cut
				// never reaches into audio the file held before.
				file.seek(file.getFilePointer() - cutOffset);//定位到保留部分末尾
				cutOffset = file.getFilePointer();
				int pos = 0;
				while (true){         // seek to the next ADTS frame header
					file.read(tag, 0, tag.length);
					boolean isTagOK = tag[0] == (byte)255 && tag[1] == (byte)241
							&& tag[2] == 80 && tag[3] == -128;
					if (isTagOK){
						file.seek(cutOffset + pos);
						break;
					}
					pos++;
					// Uses the same 2049-position limit as AacEncodeAiThread.cutFramesFromFile.
					if (pos>2048){
						break;
					}
					file.seek(cutOffset + pos);
				}



			}else{
				//删除后长度为0
				file.seek(0);
			}


			// Runs after both branches, so the cut point becomes the end of the file and later
			// writes continue from there.
			file.setLength(file.getFilePointer());
		}catch(IOException e){
			e.printStackTrace();
		}
		return true;
	}
	@Override
	public void run(){
		Logger.debug("AACEncodeThread", "AACEncodeThread is running");
		// create encode object
		encoder = new JNIAACEncode();
		int[] outLen = new int[1];

		//初始化编码器,返回编码器
		encoderHandle = encoder.init(channels,sampleRate, bitRate, outLen); // bitRate = 128000
		int aacFrameLen = outLen[0];

		long curStamp = System.currentTimeMillis();
		try{
			File file = new File(outputPath);
			if (! file.exists()){
				boolean createFileRes = file.createNewFile();
				Logger.debug("aac encode thread createNewFile res = " + createFileRes);
			}
			output = new RandomAccessFile(outputPath, "rw");  // we will append content to the same file.
			existingLength = file.length();
			output.seek(existingLength);

			// A value of 10 keeps the skip test false for a new file; appending resets it to 0, so
			// the first two encoded frames are left out.
			int encodeCounter = 10; // count the encoded frames, we might ignore first 0~2.
			boolean isIgnoringBeginning = false;
			int cutCounter = 0; // frames skipped after a cut
			boolean isNeedCutFrmCount = false;       //是否需要剪掉部分bpm帧

			if (existingLength>0){
				isIgnoringBeginning = true;
				encodeCounter = 0;
			}

			do{
				// Takes one frame per pass, then passes the current stop state on to the buffer.
				AudioFrame audioFrame = dataBuffer.takeFrame();
				dataBuffer.stopped = stopRequested || playStopRequested;
				// A stop alone does not end the loop; the loop ends at the first frame without
				// samples after a stop.
				if (audioFrame.samples==null && (stopRequested || playStopRequested)){
					Logger.debug("AACEncodeThread", "enqueue break");
					break;
				}

				if (audioFrame.samples!=null && audioFrame.size!=0){
					byte[] outBuf = encoder.encode(encoderHandle, audioFrame.samples, audioFrame.size);//编码

					if (outBuf.length!=0){
						// After a cut the next three non-empty outputs are dropped: the counter
						// passes 1 and 2, and the third pass clears the flag.
						if (isNeedCutFrmCount){
							cutCounter++;
							if (cutCounter<=2){
								continue;
							}
							cutCounter = 0;
							isNeedCutFrmCount = false;   //剪切剩余  关闭计数
							continue;
						}
						encodeCounter++;

						if (encodeCounter<=2 && isIgnoringBeginning){
							continue;
						}

						output.write(outBuf, 0, outBuf.length);
						FrameInfo frameInfo = new FrameInfo();
						frameInfo.byteSize = outBuf.length;
						frames.add(frameInfo);
						isIgnoringBeginning = false;
					}
				}

				// A cut runs only on a pass whose frame has size 0, and the flags are reset so
				// that each request runs once.
				if (cutRequested && audioFrame.size==0){
					cutFrames(output, cutTimeMillis);
					cutTimeMillis = 0;
					cutRequested = false;
					isNeedCutFrmCount = true;
				}

				try{
					long fSizeM = output.length();                           //当前真实文件大小
					//录音时间
					double second = (double)fSizeM * 8 / bitRate;
					durationSeconds = (long)second;
				}catch(Exception ex){
					Logger.errorWithTrace(ex, "write error");
					// When the length read fails, playback is flushed if present and the loop
					// ends, going on to the truncation and close below.
					if (((RecordEngine)recorder).playbackControl!=null){
						((RecordEngine)recorder).playbackControl.flush();
					}
					break;
				}
			}while (!cancelled);

			// cancelled: restore the original length
			if (cancelled && existingLength>0){
				output.setLength(existingLength);
			}

			if (output.length()>output.getFilePointer()){
				output.setLength(output.getFilePointer());
			}
			output.close();
			output = null;

			//销毁编码器实例
			encoder.destroy(encoderHandle);

			Logger.debug("encodeThread over", "AACencode over");
		}catch(Exception e){
			e.printStackTrace();
			if (output!=null){
				try{
					output.close();
				}catch(IOException ignored){
				}
				output = null;
			}
			encoder.destroy(encoderHandle);
			Logger.debug("aac encode thread Exception time = " + (System.currentTimeMillis() - curStamp));
			Logger.debug("aac encode thread write error");
		}finally{
			// Runs after the try ends either way, freeing the native buffer and signalling the
			// engine when a recorder is set.
			releaseBuffer();
			if (recorder!=null){
				Logger.debug("AACEncodeThread finish encode, isCancel is %b", cancelled);
				((RecordEngine)recorder).setEffectReady();
			}
		}
	}

	/**
	 * Closes the native buffer only for a positive handle; dataBuffer must be non-null or this
	 * throws.
	 */
	public void releaseBuffer(){
		// release native buffer
		if (dataBuffer.handle>0){
			dataBuffer.nativeClose(dataBuffer.handle);
		}
	}
}
