/*
 * Routes messages to BookReader on the thread whose looper runs this handler, and ignores them
 * once the reader is destroyed. A chapter-info reply is passed on directly. A recommend-word reply
 * is turned into text, parsed into reader.recommendWords and then signalled.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ReaderMessageHandler extends Handler
{
	final BookReader reader;

	ReaderMessageHandler(BookReader context)
	{
		reader = context;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message == null || reader.destroyed)
		{
			return;
		}

		// arg1 is checked for every message, separately from what, and a dialog opens only when
		// none is already showing.
		final String arg = String.valueOf(message.arg1);

		if (arg != null && arg.equalsIgnoreCase("7071"))
		{
			if (!DialogHelper.isShowing(reader))
			{
				(new DialogHelper(reader)).show(true, arg, new ReaderHandlerCallback(this));
			}
		}

		switch (message.what)
		{
		    // chapter response
		    case BookReader.ID_GET_CHAPTER_INFO:
		    {
		        reader.onChapterInfoReceived(message);
		        break;
		    }
		    // recommend word response
		    case BookReader.ID_GET_WX_RECOMMEND_WORD:
		    {
		        if(null != message.obj)
		        {
		            // The bytes are copied into a string in the platform default charset.
		            // onRecommendWordReceived runs even when reading fails, and then
		            // recommendWords is left as it was.
		            byte[] byteArray = (byte[]) message.obj;
		            if(null != byteArray)
		            {    
		                InputStream inputStream = new ByteArrayInputStream(byteArray);  
		                OutputStream outputStream = new ByteArrayOutputStream();   
		                
		                byte[] buffer = new byte[1024];    
                        int len;    
                        try
                        {
                            while((len=inputStream.read(buffer)) != -1) 
                            {    
                                outputStream.write(buffer, 0, len); 
                            }
                            String json = outputStream.toString();
                            reader.recommendWords = reader.parseRecommendWordJson(json);
                            Logger.info(reader.TAG, "Handler ID_GET_WX_RECOMMEND_WORD mWaitingRequestCount = " + reader.waitingRequestCount);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            try{
                                inputStream.close();
                                outputStream.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }                    
                        reader.onRecommendWordReceived();
		            }
		        }
		        else 
		        {    
                    Logger.info(reader.TAG, "Handler ID_GET_WX_RECOMMEND_WORD obj = " + (message.obj == null));
                    // A reply with no payload closes the reader.
                    reader.finish();
		        }
		        break;
		    }
		    default:
		    {
		        break;
		    }
		}
	}
}
