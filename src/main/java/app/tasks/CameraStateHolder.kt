package app.tasks

// A camera's state: the open session's id and the state machine that tracks its sessions.
class CameraStateHolder(@JvmField val stateMachine: StateMachine) {
    @JvmField var name: String? = null

    class StateMachine(@JvmField val owner: Owner) {
        @JvmField var connected = false
        @JvmField var state = 0

        // 0 closed, 1 open without a session, 2 open with a connected session.
        fun update() {
            state = if (!connected) 1 else 2
        }
    }

    class Owner {
        @JvmField val sessionRegistry = SessionRegistry()
    }

    class SessionRegistry {
        @JvmField val sessions = HashMap<Int, Any>()
    }
}
