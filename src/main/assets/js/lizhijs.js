// The page side of the app's JS bridge. LizhiJsBridgeImpl injects this script once per page;
// JsBridgeDispatcher answers its lizhi: URLs. A page calls
// LizhiJSBridge.call(func, params, callback): the call is queued and the app is told through
// lizhi://dispatch_message/; the app asks for the queue (_fetchQueue), which is sent as
// lizhi://private/setresult/SCENE_FETCHQUEUE&<base64 of a JSON array of JSON strings>; each
// answer comes back through _handleMessageFromLizhi. Once the script is in, the app calls
// _triggerEvents, which fires "LizhiJSBridgeReady" on the document.
(function () {
    if (window.LizhiJSBridge) {
        return;
    }
    var queue = [];
    var callbacks = {};
    var nextId = 1;
    var fetching = false;
    var frame = null;

    function send(url) {
        if (!frame) {
            frame = document.createElement("iframe");
            frame.style.display = "none";
            document.documentElement.appendChild(frame);
        }
        frame.src = url;
    }

    window.LizhiJSBridge = {
        call: function (func, params, callback) {
            var id = String(nextId++);
            if (callback) {
                callbacks[id] = callback;
            }
            queue.push(JSON.stringify({__msg_type: "call", func: func, params: params || {}, __callback_id: id}));
            if (!fetching) {
                send("lizhi://dispatch_message/");
            }
        },
        _fetchQueue: function () {
            fetching = true;
            var messages = JSON.stringify(queue);
            queue = [];
            send("lizhi://private/setresult/SCENE_FETCHQUEUE&" + btoa(unescape(encodeURIComponent(messages))));
        },
        _continueSetResult: function () {
            // the app has the queue; calls made meanwhile are announced now
            fetching = false;
            if (queue.length > 0) {
                send("lizhi://dispatch_message/");
            }
        },
        _handleMessageFromLizhi: function (message) {
            var callback = callbacks[message.__callback_id];
            if (message.__msg_type === "callback" && callback) {
                delete callbacks[message.__callback_id];
                callback(message.__params);
            }
        },
        _triggerEvents: function () {
            var event = document.createEvent("Events");
            event.initEvent("LizhiJSBridgeReady", false, false);
            document.dispatchEvent(event);
        }
    };
})();
