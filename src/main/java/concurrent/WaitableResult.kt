package concurrent

import android.os.ConditionVariable

// A gate that a waiting thread blocks on until the result is there (open()).
class WaitableResult : ConditionVariable()
