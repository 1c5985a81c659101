/*
 * Dispatches intents to in-app receivers and feeds matching system broadcasts into the same path.
 * registerReceiver records each filter by receiver and by action. Any action not seen before goes
 * into one of three system-side IntentFilters, and the single system receiver is then
 * re-registered; its onPrepare passes incoming intents to sendBroadcast. sendBroadcast matches an
 * intent against the filters for its action, queues the matches and posts a message to the main
 * looper, where deliverPending calls onReceive. After construction the maps, the queue and the
 * three filters change only while the receiverFilters lock is held.
 */
package com.special.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.special.base.receiver.CMBaseReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CMBroadcastManager {
    private static final String TAG = "CMBroadcastManager";
    /**
     * The only message code. While one such message is queued no other is posted, so a single
     * deliverPending pass serves many sends.
     */
    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;


    /**
     * This one object is registered with the system for all three filters. Each system intent it
     * gets is sent through the local matching path.
     */
    private CMBaseReceiver receiver = new CMBaseReceiver() {
        @Override
        public void onPrepare(Context context, Intent intent) {
            super.onPrepare(context, intent);
            sendBroadcast(intent);
        }
    };
    /**
     * Android matches a filter with no data scheme only against intents that carry no data.
     * Package actions, which carry package: URIs, and media actions, which carry file: URIs,
     * therefore need filters that declare those schemes.
     */
    private IntentFilter generalFilter = new IntentFilter();
    private IntentFilter packageFilter = new IntentFilter();
    private IntentFilter fileFilter = new IntentFilter();
    /**
     * Tells registerSystemReceivers to unregister first before registering the filters again.
     */
    private boolean receiverRegistered = false;


    /**
     * One entry per registered filter. The same entry object is listed under every action that
     * filter names.
     */
    private static class ReceiverFilter {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        /**
         * Scratch mark used only inside one sendBroadcast pass to keep an entry from being queued
         * twice. It is cleared before that pass returns.
         */
        boolean matched;
        /**
         * Set when the receiver is unregistered and read on the main thread outside the lock, so
         * deliveries queued earlier skip it.
         */
        volatile boolean dead;

        ReceiverFilter(IntentFilter _filter, BroadcastReceiver _receiver) {
            filter = _filter;
            receiver = _receiver;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(receiver);
            builder.append(" filter=");
            builder.append(filter);
            builder.append("}");
            return builder.toString();
        }
    }


    /**
     * Besides mapping each receiver to the filters it registered, this map is the lock object that
     * guards all mutable state here.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters
            = new HashMap<>();
    // Mapping from Intent action to the list of ReceiverFilter objects for that action.
    private final HashMap<String, ArrayList<ReceiverFilter>> receiversByAction
            = new HashMap<String, ArrayList<ReceiverFilter>>();

    /**
     * Pairs an intent with the entries it matched when it was sent, so later registrations do not
     * change who receives it.
     */
    private static class PendingBroadcast {
        final Intent intent;
        final ArrayList<ReceiverFilter> receivers;

        PendingBroadcast(Intent _intent, ArrayList<ReceiverFilter> _receivers) {
            intent = _intent;
            receivers = _receivers;
        }
    }

    /**
     * Filled by sendBroadcast under the lock and drained by deliverPending.
     */
    private final ArrayList<PendingBroadcast> pendingBroadcasts
            = new ArrayList<PendingBroadcast>();


    private final Context appContext;
    private final Handler handler;

    private CMBroadcastManager(Context context) {
        appContext = context;
        // Bound to the main looper, so onReceive always runs on the main thread whatever thread
        // sent the intent.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_EXEC_PENDING_BROADCASTS:
                        deliverPending();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // All three system filters use the highest priority, and copyFilterExcluding sets the same
        // on rebuilt copies.
        generalFilter.setPriority(Integer.MAX_VALUE);

        packageFilter.setPriority(Integer.MAX_VALUE);
        packageFilter.addDataScheme("package");

        fileFilter.setPriority(Integer.MAX_VALUE);
        fileFilter.addDataScheme("file");
    }

    private static final Object sLock = new Object();
    private static CMBroadcastManager sInstance;

    /**
     * Keeps only the application context, so passing an Activity does not hold that Activity.
     */
    public static CMBroadcastManager getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new CMBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public void registerReceiver(CMBaseReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter, true);
    }

    /**
     * With addToSystemReceivers false the filter is recorded only for local dispatch, and no
     * system filter or registration changes.
     */
    private void registerReceiver(CMBaseReceiver receiver, IntentFilter filter,
                                  boolean addToSystemReceivers) {
        synchronized (receiverFilters) {
            // One entry is created per call and shared across all of the filter's actions.
            ReceiverFilter entry = new ReceiverFilter(filter, receiver);
            ArrayList<IntentFilter> filters = receiverFilters.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                receiverFilters.put(receiver, filters);
            }
            // A receiver may register several filters. All are kept so that unregisterReceiver can
            // walk every action they named.
            filters.add(filter);
            boolean needRegisterTotal = false;
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverFilter> entries = receiversByAction.get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverFilter>(1);
                    receiversByAction.put(action, entries);
                }
                entries.add(entry);
                boolean needRegisterPerAction = false;
                // An action already held by any system filter needs no new registration. A
                // first-seen action is marked so the system receiver is registered again once,
                // after the loop.
                if (addToSystemReceivers && !generalFilter.hasAction(action)
                        && !packageFilter.hasAction(action)
                        && !fileFilter.hasAction(action)) {
                    needRegisterPerAction = true;
                    needRegisterTotal = true;
                }
                if (needRegisterPerAction) {
                    // Routed by prefix: a PACKAGE_ action goes to the package filter, a MEDIA_
                    // action to the file filter, and any other action, including custom app
                    // actions, to the general filter.
                    if (isPackageAction(action)) {
                        packageFilter.addAction(action);
                    } else {
                        if (isMediaAction(action)) {
                            fileFilter.addAction(action);
                        } else {
                            generalFilter.addAction(action);
                        }
                    }
                }
            }
            if (addToSystemReceivers && needRegisterTotal) {
                registerSystemReceivers();
            }
        }
    }

    private void registerSystemReceivers() {
        // Context.unregisterReceiver drops every registration of this receiver object, so one call
        // clears all three filters before they are added back.
        if (receiverRegistered) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        // Each registration is tried on its own, so a failure with one filter does not stop the
        // other two.
        try {
            appContext.registerReceiver(receiver, generalFilter);
        } catch (Exception e) {
        }
        try {
            appContext.registerReceiver(receiver, fileFilter);
        } catch (Exception e) {
        }
        try {
            appContext.registerReceiver(receiver, packageFilter);
        } catch (Exception e) {
        }
        // Set after the attempts, so the next call unregisters before registering again.
        receiverRegistered = true;
    }

    private static boolean isPackageAction(String action) {
        return action.startsWith("android.intent.action.PACKAGE_");
    }

    private static boolean isMediaAction(String action) {
        return action.startsWith("android.intent.action.MEDIA_");
    }

    public void unregisterReceiver(CMBaseReceiver receiver) {
        final HashSet<String> removedActions = new HashSet<String>();
        synchronized (receiverFilters) {
            // Removing the receiver first means a second call for the same receiver finds nothing
            // and returns.
            final ArrayList<IntentFilter> filters = receiverFilters.remove(receiver);
            if (filters == null) {
                return;
            }
            boolean needResetGeneralFilter = false;
            boolean needResetPackageFilter = false;
            boolean needResetFileFilter = false;
            for (int i = 0; i < filters.size(); i++) {
                IntentFilter filter = filters.get(i);
                for (int j = 0; j < filter.countActions(); j++) {
                    String action = filter.getAction(j);
                    ArrayList<ReceiverFilter> receivers = receiversByAction.get(action);
                    if (receivers != null) {
                        for (int k = 0; k < receivers.size(); k++) {
                            if (receivers.get(k).receiver == receiver) {
                                // Removing shifts later items down, so k is stepped back to check
                                // the item that moved into this slot.
                                receivers.remove(k).dead = true;
                                k--;
                            }
                        }
                        // An action leaves a system filter only when no local entry for it
                        // remains, so other receivers of that action keep getting system intents.
                        if (receivers.size() <= 0) {
                            receiversByAction.remove(action);
                            removedActions.add(action);
                            // register adds an action to only one system filter, so only one of
                            // these branches can apply.
                            if (generalFilter.hasAction(action)) {
                                needResetGeneralFilter = true;
                            } else if (packageFilter.hasAction(action)) {
                                needResetPackageFilter = true;
                            } else if (fileFilter.hasAction(action)) {
                                needResetFileFilter = true;
                            }
                        }
                    }
                }
            }
            if (needResetGeneralFilter) {
                // The filter is rebuilt by copying its kept actions and then swapped in.
                generalFilter = copyFilterExcluding(generalFilter, removedActions);
            }

            if (needResetPackageFilter) {
                packageFilter = copyFilterExcluding(packageFilter, removedActions);
                // The copy carries only actions and priority, so the data scheme has to be added
                // again. Without it, package intents with data would stop matching.
                packageFilter.addDataScheme("package");
            }

            if (needResetFileFilter) {
                fileFilter = copyFilterExcluding(fileFilter, removedActions);
                fileFilter.addDataScheme("file");
            }
            // The system receiver is re-registered only when some system filter actually changed.
            if (needResetGeneralFilter || needResetPackageFilter || needResetFileFilter) {
                registerSystemReceivers();
            }
        }
    }

    /**
     * Builds a new filter at the highest priority with each action of orig except those in the
     * exclusion set. A null set keeps every action.
     */
    private IntentFilter copyFilterExcluding(IntentFilter orig,
                                             HashSet<String> excludeActionSet) {
        IntentFilter result = new IntentFilter();
        final int origCount = orig.countActions();
        result.setPriority(Integer.MAX_VALUE);
        for (int i = 0; i < origCount; i++) {
            String action = orig.getAction(i);
            if (excludeActionSet != null && excludeActionSet.contains(action)) {
                continue;
            }
            result.addAction(action);
        }
        return result;
    }

    /**
     * Returns true when at least one entry matched and the intent was queued. Receivers run later
     * on the main thread, never inside this call. App code and the system receiver both call it.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (receiverFilters) {
            final String action = intent.getAction();
            // Resolves the MIME type through the content resolver when needed, so filters that
            // name a type can match.
            final String type = intent.resolveTypeIfNeeded(
                    appContext.getContentResolver());
            final Uri data = intent.getData();
            final String scheme = intent.getScheme();
            final Set<String> categories = intent.getCategories();

            Log.v(TAG, "Resolving type " + type + " scheme " + scheme
                    + " of intent " + intent);
            // Only entries registered under this exact action are considered.
            ArrayList<ReceiverFilter> entries = receiversByAction.get(intent.getAction());
            if (entries != null) {
                Log.v(TAG, "Action list: " + entries);
                ArrayList<ReceiverFilter> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverFilter receiver = entries.get(i);
                    Log.v(TAG, "Matching against filter " + receiver.filter);
                    if (receiver.matched) {
                        Log.v(TAG, "  Filter's target already added");
                        continue;
                    }
                    // match() returns a non-negative value for a match and one of the negative
                    // NO_MATCH codes otherwise. The switch below only picks which of those to log.
                    int match = receiver.filter.match(action, type, scheme, data,
                            categories, "LocalBroadcastManager");
                    if (match >= 0) {
                        Log.v(TAG, "  Filter matched!  match=0x" +
                                Integer.toHexString(match));
                        if (receivers == null) {
                            receivers = new ArrayList<ReceiverFilter>();
                        }
                        receivers.add(receiver);
                        receiver.matched = true;
                    } else {
                        String reason;
                        switch (match) {
                            case IntentFilter.NO_MATCH_ACTION:
                                reason = "action";
                                break;
                            case IntentFilter.NO_MATCH_CATEGORY:
                                reason = "category";
                                break;
                            case IntentFilter.NO_MATCH_DATA:
                                reason = "data";
                                break;
                            case IntentFilter.NO_MATCH_TYPE:
                                reason = "type";
                                break;
                            default:
                                reason = "unknown reason";
                                break;
                        }
                        Log.v(TAG, "  Filter did not match: " + reason);
                    }
                }

                // Matched marks are cleared before returning so the next send starts fresh.
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).matched = false;
                    }
                    pendingBroadcasts.add(new PendingBroadcast(intent, receivers));
                    // One pending message is enough, because deliverPending drains the whole
                    // queue.
                    if (!handler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                        handler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Takes a snapshot of the queue under the lock, then delivers with the lock released, so
     * receivers can send, register or unregister without blocking. It loops until a snapshot comes
     * back empty, which picks up broadcasts queued during delivery.
     */
    private void deliverPending() {
        for (; ; ) {
            final PendingBroadcast[] broadcasts;
            synchronized (receiverFilters) {
                final int count = pendingBroadcasts.size();
                if (count <= 0) {
                    return;
                }
                broadcasts = new PendingBroadcast[count];
                pendingBroadcasts.toArray(broadcasts);
                pendingBroadcasts.clear();
            }
            for (int i = 0; i < broadcasts.length; i++) {
                final PendingBroadcast broadcast = broadcasts[i];
                for (int j = 0; j < broadcast.receivers.size(); j++) {
                    final ReceiverFilter rec = broadcast.receivers.get(j);
                    // An entry unregistered after the intent was queued is skipped.
                    if (!rec.dead) {
                        rec.receiver.onReceive(appContext, broadcast.intent);
                    }
                }
            }
        }
    }
}
