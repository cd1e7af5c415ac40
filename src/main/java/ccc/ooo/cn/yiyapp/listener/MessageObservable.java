/*
 * Fans out each incoming live SDK message to every registered listener. One shared instance comes
 * from getInstance with double-checked creation. Listeners are added at most once and removed by
 * equality. onNewMessage iterates over a copy of the list, so a listener may add or remove
 * listeners while a message is delivered without breaking the loop.
 */
package ccc.ooo.cn.yiyapp.listener;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 应用层消息监听器
 */

public class MessageObservable implements ILiveMessageListener {
    private static MessageObservable instance;
    private LinkedList<ILiveMessageListener> listObservers=new LinkedList<>();
    public static MessageObservable getInstance(){
        if (instance==null){
            synchronized (MessageObservable.class){
                if (instance == null){
                    instance=new MessageObservable();
                }
            }
        }
        return instance;
    }
    public MessageObservable() {

    }
    public void addObserver(ILiveMessageListener observer){
        // The contains check keeps a listener from being registered twice and so receiving each
        // message twice.
        if (!listObservers.contains(observer))listObservers.add(observer);
    }
    public void deleteObserver(ILiveMessageListener observer){
        listObservers.remove(observer);
    }
    @Override
    public void onNewMessage(ILiveMessage message) {
        Iterator<ILiveMessageListener> it=new LinkedList<>(listObservers).iterator();
        while (it.hasNext()) {
            ILiveMessageListener observer = it.next();
            observer.onNewMessage(message);
        }
    }
}
