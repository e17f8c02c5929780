// Injected into template pages when they have loaded (TemplateWebView): hands the page's form submits to the native
// side, bridge.makeCall({"function":"submit_form","formAction":..,"form":[{name,value}]}).
(function () {
    if (window.__templateFormsHooked || !window.bridge) {
        return;
    }
    window.__templateFormsHooked = true;
    document.addEventListener('submit', function (event) {
        var form = event.target;
        var fields = [];
        for (var i = 0; i < form.elements.length; i++) {
            var element = form.elements[i];
            if (element.name) {
                fields.push({ name: element.name, value: element.value });
            }
        }
        event.preventDefault();
        window.bridge.makeCall(JSON.stringify({
            'function': 'submit_form',
            'formAction': form.getAttribute('action'),
            'form': fields
        }));
    }, true);
})();
