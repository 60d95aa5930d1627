/*
 * Wraps an Android Handler so that posted work and the message callback are not kept reachable by
 * the message queue itself. Each posted Runnable is wrapped in a ScheduledRunnable that holds it
 * and its list node only through weak references, and only that wrapper enters the queue. The
 * strong reference lives in a doubly linked list of RunnableNode hanging off the head sentinel, so
 * the Runnable stays alive as long as this SafeHandler keeps its node, and removeCallbacks uses
 * the list to find the wrapper the queue actually holds. Message methods pass straight through to
 * the inner CallbackHandler.
 */
package com.obdera.app.packageinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 防止内存泄露的handler
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess", "unused"})
public class SafeHandler {

    // Every call lands on this inner handler, and posts always reach it as ScheduledRunnable
    // wrappers rather than the caller's Runnable.
    private final CallbackHandler handler;
    // Strong reference kept for as long as this object lives, so the weak reference inside
    // CallbackHandler is not cleared while the SafeHandler is still in use.
    private final Handler.Callback callback;

    // One lock shared by head and every node so all list changes are serialized; it must be
    // declared before head, because field initializers run in order and head receives it.
    private Lock lock = new ReentrantLock();

    @VisibleForTesting
    final RunnableNode head = new RunnableNode(lock, null);

    public SafeHandler() {
        // The constructors without a Looper bind the inner Handler to the calling thread's Looper;
        // without a callback, handleMessage ignores every message.
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        this.callback = null;
        this.handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean post(@NonNull Runnable r) {
        // The node is linked into the list before the post, whatever Handler.post then returns.
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r) {
        // The caller's Runnable was never posted as itself, so it is looked up in the list to get
        // the wrapper the queue holds; when the same Runnable was posted twice, one call removes
        // only the newest posting.
        ScheduledRunnable task = head.removeByRunnable(r);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        ScheduledRunnable task = head.removeByRunnable(r);
        if (task != null) {
            handler.removeCallbacks(task, token);
        }
    }

    public final boolean sendMessage(Message msg) {
        // Messages are not wrapped; they go straight to CallbackHandler, which forwards them to
        // the weakly held callback.
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final Message obtainMessageWithWhat(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessageWithWhatAndObj(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final Message obtainMessageWithArgs(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public final Message obtainMessageWithArgsAndObj(int what, int arg1, int arg2, Object obj) {
        return handler.obtainMessage(what, arg1, arg2, obj);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    // Handler that forwards messages to a callback it holds only through a weak reference.
    private static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are dropped silently when no callback was given or the callback has been
            // collected.
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }

        }
    }

    /**
     * 将Runnable包装为节点插入链表, 返回交给handler执行的任务
     */
    private ScheduledRunnable wrapRunnable(@NonNull Runnable r) {
        // The NonNull annotation is not enforced at runtime, so null is rejected here before a
        // node is built around it.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // The node owns the strong reference, and only node.task goes to the Handler, so the queue
        // reaches the Runnable and node through weak references alone.
        RunnableNode node = new RunnableNode(lock, r);
        head.insert(node);
        return node.task;
    }

    // The object actually placed in the message queue.
    static class ScheduledRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        ScheduledRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();

            if (node != null) {
                // Unlinking happens before running, so the list drops its hold even if run throws,
                // and a later removeCallbacks for this Runnable finds nothing.
                node.remove();
            }

            // run时handler会持有一个task的强引用，此时其他的引用并不会被GC
            // 只执行runnable而不回收 有一定的内存泄露的可能
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /***
     * 使用{@code ScheduleRunnable}的问题在于调用removeCallbacks时无法移除其实际调用的任务
     * 因此使用一个列表来存储Runnable并保存其对应的{@code ScheduleRunnable}, 使removeCallbacks
     * 时移除对应的{@code ScheduleRunnable}
     *
     * 这里同样也存在GC root, 需要将其置为弱引用{@code WeakReference}<p>
     *
     * 而且runnable因为被弱引用, 外部不一定有强引用，在调用{@code removeCallbacks}时就使用
     * {@code SafeHandler#head}遍历链表找到并移除其持有的{@code handler}中对应的{@code task}<p>
     *
     * Runnable的run操作本质上是在handler中回调, 并没有什么问题. 难点在于如何移除这些runnable并达到
     * 移除其持有其他实例的目的, 解开其对GC ROOT的引用，从而使这些Runnable及其持有的资源能够顺利的被回收<p>
     *
     * 使因为Runnable持有外部资源超过其生命周期的目的<p>
     *
     * 这种方案的缺陷: 当运行后如何清除task而不致导致handler任务无法移除成为未知项;
     * 无法暴露其持有的真实的runnable
     */
    static class RunnableNode {
        /**
         * Neighbours in the doubly linked list; both are null before insertion and after removal.
         */
        @Nullable RunnableNode next;
        @Nullable RunnableNode prev;
        @NonNull final Runnable runnable;
        @NonNull final ScheduledRunnable task;
        @NonNull Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            // The task points back at this node weakly, so a queue entry does not keep the node,
            // and through its links the rest of the list, reachable.
            this.task = new ScheduledRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * Unlinks in constant time by patching both neighbours; calling it again on a removed node
         * changes nothing and returns the same task.
         */
        public ScheduledRunnable remove() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }

                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        public void insert(@NonNull RunnableNode node) {
            // 从head插入
            lock.lock();
            try {
                // The old first node's back pointer is fixed before next is overwritten, since
                // after that assignment the old first node is no longer reachable from here.
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * 通过Runnable查找到对应的节点并从链表中移除
         *
         * @see #remove()
         * @return 需要向handler移除的ScheduledRunnable, 未找到时返回null
         */
        @Nullable
        public ScheduledRunnable removeByRunnable(Runnable r) {
            // The lock is reentrant, which lets remove() take it again on the same thread while
            // this scan still holds it.
            lock.lock();
            try {
                RunnableNode nextMark = next;
                while (nextMark != null) {
                    // Matches by identity, not equals, and stops at the first hit, which is the
                    // most recently inserted node for that Runnable.
                    if (nextMark.runnable == r) {
                        return nextMark.remove();
                    }
                    nextMark = nextMark.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
}
