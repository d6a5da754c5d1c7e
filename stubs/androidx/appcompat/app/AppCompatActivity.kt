// Stand-in (see README): ComponentActivity under appcompat's name.
package androidx.appcompat.app

typealias AppCompatActivity = androidx.activity.ComponentActivity
