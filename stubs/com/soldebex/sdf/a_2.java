// Stand-in for the PDF SDK's low-level document (SDFDoc); PDFDoc extends it so it can be passed
// wherever the SDK takes the low-level document.
package com.soldebex.sdf;

public class a_2 {
}
